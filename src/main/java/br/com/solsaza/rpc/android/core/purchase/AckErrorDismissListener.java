/*
 * Dialog button listener that dismisses the communication-error dialog of EnviarAckCallback and
 * then switches the bottom navigation bar to tab 0.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class AckErrorDismissListener implements DialogInterface.OnClickListener {

    final EnviarAckCallback owner;

    AckErrorDismissListener(EnviarAckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.activity.bottomNavigationBar.selectTab(0);
    }

}
