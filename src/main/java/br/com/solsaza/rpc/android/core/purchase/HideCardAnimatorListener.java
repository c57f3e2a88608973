/*
 * Hides one ViewSlider card once the animation it listens to ends, by calling setVisibility2 with
 * View.GONE. The card is fixed at construction, so each instance serves a single card. The start,
 * cancel and repeat callbacks do nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

import br.com.solsaza.rpc.android.core.ui.ViewSlider;

 final class HideCardAnimatorListener implements Animator.AnimatorListener {
    final BaseCelularPurchaseFragment owner;
    final ViewSlider card;

    HideCardAnimatorListener(BaseCelularPurchaseFragment owner, ViewSlider card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        card.setVisibility2(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
