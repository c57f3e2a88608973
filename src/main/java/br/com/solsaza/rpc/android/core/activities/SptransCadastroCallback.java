/*
 * Handles the reply to the startup registration request, and either path first dismisses the
 * progress dialog if it is showing. A success with no error text and no positive status marks
 * registration as requested and stores the value from SecurityRPC.gTC(). It then resumes
 * initialization with false. Otherwise startup is not resumed from here.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.recarganfc.dto.config.SptransCadastroResponse;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.security.SecurityRPC;

final class SptransCadastroCallback extends DefaultCallback<SptransCadastroResponse> {
    final Inicializacao activity;

    SptransCadastroCallback(Inicializacao inicializacao) {
        activity = inicializacao;
    }

    @Override
    public void onError(Throwable throwable, SptransCadastroResponse response) {
        String errorMessage = AppConfig.getInstance().getMensagemErro(throwable.getMessage());

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if (activity.terminalId > 0) {
            String terminal = errorMessage+"[Terminal:"+activity.terminalId+"]";
        }
    }

    @Override
    public void onSuccess(SptransCadastroResponse response) {
        String errorMessage = null;

        super.onSuccess(response);

        // Error text takes priority over the status code. A positive status with no text still
        // counts as an error through its number, e.g. status 3 gives "3".
        if (response.descricaoErro != null && !response.descricaoErro.equalsIgnoreCase("")) {
            errorMessage = response.descricaoErro;
        } else if (response.statusTransacao > 0) {
            errorMessage = String.valueOf(response.statusTransacao);
        }

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Preferences are written and startup continues only when neither form of error was found.
        if (errorMessage == null) {
            activity.app.getAppPreferences().putBooleanPreference("CADASTRO_SOLICITADO", true);
            activity.app.getAppPreferences().putStringPreference("TERMINAL_SALVO", String.valueOf(SecurityRPC.gTC()));
            activity.continuarInicializacao(false);
        }
    }
}
