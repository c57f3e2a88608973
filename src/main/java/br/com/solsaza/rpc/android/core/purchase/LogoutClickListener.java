/*
 * Logs the fb_event_sair_click analytics event with the app's parameters. It then calls
 * consultarPedido when consultaAtiva is set; otherwise it selects the first tab, index 0, of
 * compraActivity's bottom navigation bar.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class LogoutClickListener implements View.OnClickListener {

    final CompraBaseFragment fragment;

    LogoutClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_sair_click), this.fragment.app.buildAnalyticsParams());
        if (this.fragment.consultaAtiva) {
            this.fragment.consultarPedido();
        } else {
            this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
        }
    }
}
