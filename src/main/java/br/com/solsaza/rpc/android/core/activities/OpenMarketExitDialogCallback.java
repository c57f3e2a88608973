/*
 * Confirming starts the store listing for this app's package through a market URI, then finishes
 * the startup activity and exits the process. The intent is dispatched before the process ends.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.net.Uri;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class OpenMarketExitDialogCallback extends NoOpDialogCallback {
    final Inicializacao activity;

    OpenMarketExitDialogCallback(Inicializacao inicializacao) {
        activity = inicializacao;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.app.getApplicationType().getPackageName()));
        activity.startActivity(intent);
        activity.finish();
        System.exit(0);
    }
}
