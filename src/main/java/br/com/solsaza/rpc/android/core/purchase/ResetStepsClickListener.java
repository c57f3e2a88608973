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
        // Add the phone entry and nickname steps and go to the first of them
        owner.addStep(new ViewSlider(owner.phoneSelectLayout, owner.newPhoneLayout));
        owner.addStep(new ViewSlider(owner.nickNameLayout));
        // Resets owner.currentStepIndex too, so later handlers see step 1 and not only the panel
        // shown by showStep.
        owner.currentStepIndex = 1;
        owner.showStep(owner.currentStepIndex);
    }
}
