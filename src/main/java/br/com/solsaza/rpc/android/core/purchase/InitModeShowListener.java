/*
 * When the card-read dialog is shown, sets its initial read state from the int argument "init",
 * matched against CardReadState ordinals.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class InitModeShowListener implements DialogInterface.OnShowListener {
    final NfcReadDialogFragment dialog;

    InitModeShowListener(NfcReadDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A missing key reads as 0, and any value that matches none of the five ordinals checked
        // falls back to AGUARDE. Because ordinals are compared, reordering CardReadState changes
        // how stored arguments are read.
        int initMode = this.dialog.getArguments().getInt("init");
        if (initMode == CardReadState.ENCOSTAR.ordinal()) {
            this.dialog.setReadState(CardReadState.ENCOSTAR);
        } else if (initMode == CardReadState.ENCOSTAR_OU_DIGITAR.ordinal()) {
            this.dialog.setReadState(CardReadState.ENCOSTAR_OU_DIGITAR);
        } else if (initMode == CardReadState.DESENCOSTAR.ordinal()) {
            this.dialog.setReadState(CardReadState.DESENCOSTAR);
        } else if (initMode == CardReadState.TESTE_APROXIME.ordinal()) {
            this.dialog.setReadState(CardReadState.TESTE_APROXIME);
        } else if (initMode == CardReadState.TESTE_RETIRE.ordinal()) {
            this.dialog.setReadState(CardReadState.TESTE_RETIRE);
        } else {
            this.dialog.setReadState(CardReadState.AGUARDE);
        }
    }
}
