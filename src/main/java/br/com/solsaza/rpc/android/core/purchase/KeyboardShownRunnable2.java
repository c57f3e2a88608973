package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class KeyboardShownRunnable2 implements Runnable {
    final KeyboardLayoutListener2 owner;

    KeyboardShownRunnable2(KeyboardLayoutListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.ocultarCabecalho = true;
        owner.fragment.tvIdTerminal.setVisibility(View.GONE);
        owner.fragment.compraActivity.bottomNavigationBar.setVisibility(View.GONE);
        if (owner.fragment.currentStepView != null && owner.fragment.currentStepView.getSecondaryView() != null) {
            owner.fragment.currentStepView.getSecondaryView().setVisibility(View.GONE);
        }
    }
}
