package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and forwards every dialog click, with its dialog and button, to
 * CriarCompraProdutoCallback.access$1000.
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
    	CriarCompraProdutoCallback.access$1000(dialog, which);
    }
}
