/*
 * Forwards a view click to onAlertaFormaVoltar, passing the AlertDialog fixed at construction
 * ahead of the clicked view. Both stored objects are cast on each click, so the fragment must be a
 * CompraBaseFragment and the dialog an AlertDialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class CompraBaseFragmentOnAlertaFormaVoltarListener implements View.OnClickListener
{
    private final Object fragment;
    private final Object alertDialog;

    public CompraBaseFragmentOnAlertaFormaVoltarListener(Object object, Object obj) {
        this.fragment = object;
        this.alertDialog = obj;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((CompraBaseFragment) this.fragment).onAlertaFormaVoltar((AlertDialog) this.alertDialog, view);
    }
}
