package br.com.solsaza.rpc.android.core.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import br.com.solsaza.rpc.android.core.enums.ApplicationType;

/**
 * When the page finishes loading, this wipes the user session fields, the saved-card flag and the
 * stored user and Facebook ids, so the next login starts empty.
 */
final class SessionClearingWebViewClient extends WebViewClient {
    final NfcBaseActivity activity;

    SessionClearingWebViewClient(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The activity drops its reference to the web view before the session is reset.
        this.activity.webView = null;
        if (this.activity.bottomNavigationBar != null) {
            // The navigation bar may not exist yet, so this step is skipped when it is null.
            this.activity.bottomNavigationBar.i(0, false);
        }
        this.activity.app.getUserSession().nomeUsuario = "";
        this.activity.app.getUserSession().listaCartoes = new ArrayList<>();
        this.activity.app.getUserSession().nomeUsuario = "";
        this.activity.app.getUserSession().idTipoUsuario = 0;
        this.activity.app.getUserSession().idTipoPeriodo = 0;
        this.activity.app.getUserSession().idTipoUtilizacao = 0;
        this.activity.app.getUserSession().ultimaFormaPagamento = 0;
        this.activity.app.getUserSession().ultimoCartaoTransporte = null;
        this.activity.app.getUserSession().ultimoGrupoFormaPagamento = 0;
        this.activity.app.getUserSession().codigoProdutoParceiro = 0;
        this.activity.app.getUserSession().ultimoValor = null;
        this.activity.app.getPreferences().putBoolean("IS_CARTAO_CREDITO_SALVO", false);
        this.activity.app.removeSetting("IDUSUARIO");
        this.activity.app.removeSetting("IDFACEBOOK");
        // The current fragment is redrawn after the reset for every application type except
        // CELULAR.
        if (!this.activity.app.getApplicationType().equals(ApplicationType.CELULAR)) {
            this.activity.showCurrentFragment();
        }
    }
}
