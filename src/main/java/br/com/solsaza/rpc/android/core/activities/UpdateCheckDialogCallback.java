/*
 * Result handler for the update prompt at startup. It keeps the startup response and both
 * sub-responses so startup can resume later. Accepting clears updateDeclined and opens the app's
 * store listing. Cancelling sets updateDeclined and continues through processInicializacao with
 * the saved responses.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.net.Uri;

import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.ConsultaTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class UpdateCheckDialogCallback extends NoOpDialogCallback {
    final Inicializacao activity;
    final ConsultaTerminalResponse consultaTerminal;
    final ConsultaParametroTerminalResponse parameterResponse;
    final InicializacaoResponse response;

    UpdateCheckDialogCallback(Inicializacao inicializacao, InicializacaoResponse initResponse, ConsultaTerminalResponse terminalAppResponse, ConsultaParametroTerminalResponse parameterTerminalResponse) {
        activity = inicializacao;
        response = initResponse;
        consultaTerminal = terminalAppResponse;
        parameterResponse = parameterTerminalResponse;
    }

    public void onConfirmWithResult(boolean canceled) {
        if (!canceled) {
            activity.app.updateDeclined = false;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.app.getApplicationType().getPackageName()));
            activity.startActivity(intent);
            // Returning here leaves startup paused while the store opens, so processInicializacao
            // is reached only on cancel.
            return;
        }
        activity.app.updateDeclined = true;
        activity.processInicializacao(response, consultaTerminal, parameterResponse);
    }
}
