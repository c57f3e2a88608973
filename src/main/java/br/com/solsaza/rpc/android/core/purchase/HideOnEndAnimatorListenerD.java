/*
 * Makes the owner fragment's backButton View.GONE at the end of the animation it listens to. The
 * other callbacks do nothing, and the behaviour matches the A, B and C listeners.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

 final class HideOnEndAnimatorListenerD implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;

    HideOnEndAnimatorListenerD(BaseCelularPurchaseFragment owner) {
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
