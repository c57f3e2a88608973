/*
 * At animation start, fades layoutPreviewNext to transparent with the default duration. At
 * animation end, it restores full opacity over 400 ms; repeat and cancel are ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;

final class ShimmerAnimatorListener implements Animator.AnimatorListener {

    final CompraBaseFragment fragment;

    ShimmerAnimatorListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.layoutPreviewNext.animate().alpha(1.0F).setDuration(400L);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.fragment.layoutPreviewNext.animate().alpha(0.0F);
    }
}
