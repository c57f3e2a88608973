/*
 * Animator listener bound to a MenuMaisFragment that reacts only when an animation ends; its
 * start, cancel and repeat callbacks are empty.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

final class AnimationEndListener implements Animator.AnimatorListener {

    final MenuMaisFragment fragment;
    AnimationEndListener(MenuMaisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // When the animation ends, the avatar overlay leaves the layout and the activity's bottom
        // navigation bar and the terminal ID view are shown again.
        fragment.avatarOverlayContainer.setVisibility(View.GONE);
        fragment.menuActivity.bottomNavigationBar.setVisibility(View.VISIBLE);
        fragment.idTerminalView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
