package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and dismisses the clicked dialog, as the
 * CriarCompraProdutoCallback dialogs' OK/cancel buttons do.
 */
final class CriarCompraProdutoCallbackAccess1000Listener implements DialogInterface.OnClickListener
{
    public CriarCompraProdutoCallbackAccess1000Listener() {
        super();
    }



    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
