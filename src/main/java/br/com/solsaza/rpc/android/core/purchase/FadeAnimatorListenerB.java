/*
 * Does the same as FadeAnimatorListenerA. The preview layout fades to alpha 0, at default
 * duration, when the watched animation starts, and back to 1 over 400 ms when it ends. Cancel and
 * repeat are ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;

 final class FadeAnimatorListenerB implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    FadeAnimatorListenerB(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.previewLayout.animate().alpha(1f).setDuration(400);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.previewLayout.animate().alpha(0f);
    }
}
