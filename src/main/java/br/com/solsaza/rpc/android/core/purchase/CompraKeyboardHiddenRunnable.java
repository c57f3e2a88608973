/*
 * Restores the purchase screen's header views after the soft keyboard closes.
 * CompraKeyboardLayoutListener posts it to the UI thread only while ocultarCabecalho is true.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CompraKeyboardHiddenRunnable implements Runnable {
    final CompraKeyboardLayoutListener owner;

    CompraKeyboardHiddenRunnable(CompraKeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Once this runs, the cleared flag stops the layout listener from posting this task again
        // until the keyboard reopens.
        owner.fragment.ocultarCabecalho = false;
        owner.fragment.tvIdTerminal.setVisibility(View.VISIBLE);
        owner.fragment.compraActivity.bottomNavigationBar.setVisibility(View.VISIBLE);
        if (owner.fragment.currentStepView != null && owner.fragment.currentStepView.getSecondaryView() != null) {
            owner.fragment.currentStepView.getSecondaryView().setVisibility(View.VISIBLE);
        }
    }
}
