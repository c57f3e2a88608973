/*
 * Hides the header views while the soft keyboard is open. CompraKeyboardLayoutListener posts it on
 * the UI thread when the keyboard covers more than 15% of the root height.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CompraKeyboardShownRunnable implements Runnable {
    final CompraKeyboardLayoutListener owner;

    CompraKeyboardShownRunnable(CompraKeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Once set, the listener posts CompraKeyboardHiddenRunnable instead when the keyboard
        // closes.
        owner.fragment.ocultarCabecalho = true;
        owner.fragment.tvIdTerminal.setVisibility(View.GONE);
        owner.fragment.compraActivity.bottomNavigationBar.setVisibility(View.GONE);
        if (owner.fragment.currentStepView != null && owner.fragment.currentStepView.getSecondaryView() != null) {
            owner.fragment.currentStepView.getSecondaryView().setVisibility(View.GONE);
        }
    }
}
