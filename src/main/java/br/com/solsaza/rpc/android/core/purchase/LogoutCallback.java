/*
 * Callback for a sign-out request made from the menu. On success it returns the menu fragment,
 * reached through MenuItemClickListener.parent, to its signed-out labels and trims the menu list.
 * It then signs the activity out, logs an analytics event, refreshes the adapter and restarts the
 * sign-in activity. Its start and finish hooks touch the activity's UI before deferring to
 * DefaultCallback, and errors are left entirely to the superclass.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.adapter.MenuListAdapter;
import br.com.solsaza.rpc.android.nosso.R;

final class LogoutCallback extends DefaultCallback<DadosPedidosUsuarioInicializacaoDTO> {
    final MenuItemClickListener screen;
    final MenuListAdapter adapter;

    LogoutCallback(MenuItemClickListener fragment, MenuListAdapter adapter) {
        this.screen = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onError(Throwable error, DadosPedidosUsuarioInicializacaoDTO initializationData) {
        super.onError(error, initializationData);
    }

    @Override
    public void onStart() {
        screen.parent.menuActivity.postUiUpdate();
        super.onStart();
    }

    @Override
    public void onSuccess(DadosPedidosUsuarioInicializacaoDTO response) {
        super.onSuccess(response);
        screen.parent.userNameView.setText(screen.parent.getString(R.string.login_button_entrar));
        screen.parent.editProfileView.setText(screen.parent.getString(R.string.titulo_menu_nome_usuario_off));
        // Removes the last menu entry; the list must hold at least one item, or remove(-1) throws
        // IndexOutOfBoundsException.
        screen.parent.menuItems.remove(screen.parent.menuItems.size() - 1);
        screen.parent.menuActivity.logout();
        screen.parent.menuActivity.bottomNavigationBar.selectTab(0);
        screen.parent.analytics.logEvent(screen.parent.getString(R.string.fb_event_sair_click), screen.parent.app.buildAnalyticsParams());

        // The adapter is notified only after the list shrinks, so the removed row disappears from
        // the view.
        adapter.notifyDataSetChanged();
        screen.parent.menuActivity.startActivityClearTop(EntrarActivity.class, null);
        // After the sign-in activity starts with clear-top, the activity's current screen is run
        // again through execute.
        screen.parent.menuActivity.getCurrentScreen().execute();
    }

    @Override
    public void onFinish() {
        screen.parent.menuActivity.showWaitDialog();
        super.onFinish();
    }
}
