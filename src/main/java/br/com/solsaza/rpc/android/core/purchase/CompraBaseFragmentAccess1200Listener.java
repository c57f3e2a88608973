package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Holds only the dialog, not a fragment. Each click dismisses that
 * dialog.
 */
final class CompraBaseFragmentAccess1200Listener implements View.OnClickListener
{
    private final Object alertDialog;

    public CompraBaseFragmentAccess1200Listener(Object object) {
        this.alertDialog = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
    	((AlertDialog) this.alertDialog).dismiss();
    }
}
