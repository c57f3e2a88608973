/*
 * Hides the owner fragment's backButton with View.GONE once the watched animation ends. The other
 * three callbacks are empty, and the behaviour matches the A, C and D listeners.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

 final class HideOnEndAnimatorListenerB implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    HideOnEndAnimatorListenerB(BaseCelularPurchaseFragment owner) {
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
