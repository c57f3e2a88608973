package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

/**
 * Holds no state and forwards every dialog click, with its dialog and button, to
 * PhoneManagementFragment.onCancelDelete.
 */
final class PhoneManagementFragmentAccess1200Listener implements DialogInterface.OnClickListener {
    public PhoneManagementFragmentAccess1200Listener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }

    private final void invoke(DialogInterface dialog, int which) {
        PhoneManagementFragment.onCancelDelete(dialog, which);
    }
}
