/*
 * Fades the owner's preview layout around another animation. When that animation starts, the
 * preview's alpha animates to 0, and when it ends the alpha goes back to 1 over 400 ms. Cancel and
 * repeat callbacks do nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;

 final class FadeAnimatorListenerA implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    FadeAnimatorListenerA(BaseCelularPurchaseFragment owner) {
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
        // No duration is set for the fade-out, so the view animator's default duration applies.
        owner.previewLayout.animate().alpha(0f);
    }
}
