package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

/**
 * Sets the owner fragment's backButton to View.GONE when the animation it listens to ends. Start,
 * cancel and repeat do nothing, and the B, C and D listeners behave the same.
 */
final class HideOnEndAnimatorListenerA implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    HideOnEndAnimatorListenerA(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.backButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
