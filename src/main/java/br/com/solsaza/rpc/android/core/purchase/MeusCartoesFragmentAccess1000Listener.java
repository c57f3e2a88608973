package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and forwards every dialog click, with its dialog and button, to
 * MeusCartoesFragment.access$1000.
 */
final class MeusCartoesFragmentAccess1000Listener implements DialogInterface.OnClickListener
{
    public MeusCartoesFragmentAccess1000Listener() {
        super();
    }



    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
    	MeusCartoesFragment.access$1000(dialog, which);
    }
}
