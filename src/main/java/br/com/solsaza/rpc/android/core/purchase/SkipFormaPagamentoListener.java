/*
 * View click handler that dismisses its dialog, hides the current step and moves back to an
 * earlier step index before showing it.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class SkipFormaPagamentoListener implements View.OnClickListener {

    final BaseCelularPurchaseFragment<?, ?, ?> fragment;
    final AlertDialog dialog;

    SkipFormaPagamentoListener(BaseCelularPurchaseFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // The step is hidden using the index from before the change.
        fragment.steps.get(fragment.currentStepIndex).setVisibility2(View.GONE);
        if (fragment.formaPagamentoSelecionada.idGrupoFormaPagamento == 5 &&
                fragment.reSlider.getView().getId() != R.id.sel_forma_pagamento)
        {
            // For group 5 with reSlider not on sel_forma_pagamento, the index drops by two (for
            // example 4 to 2); otherwise it drops by one (4 to 3).
            fragment.currentStepIndex -= 2;
        }
        else {
            --fragment.currentStepIndex;
        }

        fragment.showStepAt(fragment.currentStepIndex);
    }
}
