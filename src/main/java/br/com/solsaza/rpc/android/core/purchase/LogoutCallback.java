package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.request.RequestCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.adapter.MenuListAdapter;
import br.com.solsaza.rpc.android.nosso.R;

final class LogoutCallback extends RequestCallback<DadosPedidosUsuarioInicializacaoDTO> {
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
        screen.fragment.menuActivity.postUiUpdate();
        super.onStart();
    }

    @Override
    public void onSuccess(DadosPedidosUsuarioInicializacaoDTO response) {
        super.onSuccess(response);
        screen.fragment.userNameView.setText(screen.fragment.getString(R.string.login_button_entrar));
        screen.fragment.editProfileView.setText(screen.fragment.getString(R.string.titulo_menu_nome_usuario_off));
        screen.fragment.menuItems.remove(screen.fragment.menuItems.size() - 1);
        screen.fragment.menuActivity.logout();
        screen.fragment.menuActivity.bottomNavigationBar.h(0);
        screen.fragment.analytics.logEvent(screen.fragment.getString(R.string.fb_event_sair_click), screen.fragment.app.getEventBundle());

        adapter.notifyDataSetChanged();
        screen.fragment.menuActivity.startActivityClearTop(EntrarActivity.class, null);
        screen.fragment.menuActivity.getCurrentScreen().refresh();
    }

    @Override
    public void onFinish() {
        screen.fragment.menuActivity.showWaitDialog();
        super.onFinish();
    }
}
