package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.ui.ViewSlider;

final class ResetStepsClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    ResetStepsClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Hide the three panels and go back to the first step
        owner.hideCard(new ViewSlider(owner.firstPanel));
        owner.hideCard(new ViewSlider(owner.secondPanel));
        owner.hideCard(new ViewSlider(owner.thirdPanel));
        // Resets owner.step too, so later handlers see step 1 and not only the panel shown by
        // goToStep.
        owner.step = 1;
        owner.goToStep(owner.step);
    }
}
