/*
 * View click handler that dismisses its dialog. When the payment group is 5 and reSlider's view is
 * not sel_forma_pagamento, it also hides reSlider and shows the previous step.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class RemoveFormaPagamentoListener implements View.OnClickListener {

    final BaseCelularPurchaseFragment fragment;
    final AlertDialog dialog;

    RemoveFormaPagamentoListener(BaseCelularPurchaseFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        if (fragment.formaPagamentoSelecionada.idGrupoFormaPagamento == 5 &&
                fragment.reSlider.getView().getId() != R.id.sel_forma_pagamento)
        {
            fragment.reSlider.setVisibility2(View.GONE);
            // The index is decremented before showStepAt, so index 3 becomes 2 and step 2 is
            // shown.
            --fragment.currentStepIndex;
            fragment.showStepAt(fragment.currentStepIndex);
        }
    }
}
