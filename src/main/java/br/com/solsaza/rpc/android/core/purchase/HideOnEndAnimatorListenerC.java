/*
 * When its animation ends, sets the owner fragment's backButton to View.GONE. Start, cancel and
 * repeat are left empty, and the behaviour matches the A, B and D listeners.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

 final class HideOnEndAnimatorListenerC implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    HideOnEndAnimatorListenerC(BaseCelularPurchaseFragment owner) {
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
