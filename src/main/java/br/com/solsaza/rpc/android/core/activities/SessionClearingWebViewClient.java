/*
 * WebView client that resets the signed-in session on the NFC base activity each time a page
 * finishes loading. It drops the activity's web view reference, returns the bottom navigation to
 * the first tab, blanks the cached user init data and removes the stored user preferences.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import br.com.solsaza.rpc.android.core.enums.ProductType;

final class SessionClearingWebViewClient extends WebViewClient {
    final NfcBaseActivity activity;

    SessionClearingWebViewClient(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.webView = null;
        // The navigation bar may not exist, so it is reset only when present.
        if (this.activity.bottomNavigationBar != null) {
            this.activity.bottomNavigationBar.selectTab(0, false);
        }
        this.activity.app.getUserInitData().nomeUsuario = "";
        this.activity.app.getUserInitData().listaCartoes = new ArrayList<>();
        this.activity.app.getUserInitData().nomeUsuario = "";
        this.activity.app.getUserInitData().idTipoUsuario = 0;
        this.activity.app.getUserInitData().idTipoPeriodo = 0;
        this.activity.app.getUserInitData().idTipoUtilizacao = 0;
        this.activity.app.getUserInitData().ultimaFormaPagamento = 0;
        this.activity.app.getUserInitData().ultimoCartaoTransporte = null;
        this.activity.app.getUserInitData().ultimoGrupoFormaPagamento = 0;
        this.activity.app.getUserInitData().codigoProdutoParceiro = 0;
        this.activity.app.getUserInitData().ultimoValor = null;
        // Besides the in-memory data, the saved-card flag is turned off, and the stored user id
        // and Facebook id preferences are removed.
        this.activity.app.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", false);
        this.activity.app.removePreference("IDUSUARIO");
        this.activity.app.removePreference("IDFACEBOOK");
        // Only products other than CELULAR show the current fragment again afterwards.
        if (!this.activity.app.getApplicationType().equals(ProductType.CELULAR)) {
            this.activity.showCurrentFragment();
        }
    }
}
