/*
 * Confirm handler for the update dialog built from the startup response. Status -1 opens the app's
 * store listing through a market URI built from the package name and keeps the process running.
 * Any other status finishes the activity and exits the process. Both paths set updateDeclined to
 * false.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.net.Uri;

import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class MarketUpdateDialogCallback extends NoOpDialogCallback {
    final Inicializacao activity;
    final InicializacaoResponse response;

    MarketUpdateDialogCallback(Inicializacao inicializacao, InicializacaoResponse initResponse) {
        activity = inicializacao;
        response = initResponse;
    }

    @Override
    public void onConfirm() {
        if (response.statusTransacao == -1) {
            activity.app.updateDeclined = false;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.app.getApplicationType().getPackageName()));
            activity.startActivity(intent);
            return;
        }
        activity.app.updateDeclined = false;
        activity.finish();
        System.exit(0);
    }
}
