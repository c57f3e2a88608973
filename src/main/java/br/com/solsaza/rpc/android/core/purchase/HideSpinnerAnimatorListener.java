/*
 * Hides the fragment's registerBackButton by setting it GONE once the animation ends; no other
 * callback has any effect.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

final class HideSpinnerAnimatorListener implements Animator.AnimatorListener {

    final CompraBaseFragment fragment;

    HideSpinnerAnimatorListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reached after a cancel too, since Animator follows onAnimationCancel with
        // onAnimationEnd.
        this.fragment.registerBackButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
