/*
 * Sets the fragment's main panel to GONE when its animation ends, so it stops taking layout space.
 * Only the end event acts; start, cancel and repeat are ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

final class HideOverlayAnimationListener implements Animator.AnimatorListener {
    final MyCardsFragment fragment;

    HideOverlayAnimationListener(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.mainPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
