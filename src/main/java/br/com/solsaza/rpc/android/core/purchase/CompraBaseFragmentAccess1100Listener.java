package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and forwards every dialog click, with its dialog and button, to
 * CompraBaseFragment.access$1100.
 */
final class CompraBaseFragmentAccess1100Listener implements DialogInterface.OnClickListener
{
    public CompraBaseFragmentAccess1100Listener() {
        super();
    }



    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
    	CompraBaseFragment.access$1100(dialog, which);
    }
}
