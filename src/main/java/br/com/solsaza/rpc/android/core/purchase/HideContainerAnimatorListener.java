/*
 * Animation listener that, once the animation ends, passes View.GONE to setVisibility2 of the
 * ViewSlider given at construction; the stored fragment is not used.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

import br.com.solsaza.rpc.android.core.ui.ViewSlider;

final class HideContainerAnimatorListener implements Animator.AnimatorListener {

    final CompraBaseFragment fragment;
    final ViewSlider view;

    HideContainerAnimatorListener(CompraBaseFragment fragment, ViewSlider view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, since Animator calls onAnimationEnd following
        // onAnimationCancel.
        this.view.setVisibility2(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
