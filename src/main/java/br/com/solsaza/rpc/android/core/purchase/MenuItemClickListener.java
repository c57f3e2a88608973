package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.adapter.MenuListAdapter;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Opens the screen for a tapped menu item. Screens that need a logged-in user go through
 * EntrarActivity with the target name in PREVIEW_FRAGMENT.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuMaisFragment parent;
    final MenuListAdapter adapter;


    MenuItemClickListener(MenuMaisFragment parent, MenuListAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Instanciamos um objeto para cada fragment
        Fragment newFragment = null;

        // Comeca validando qual o titulo no menu que esta sendo clicado
        if (this.parent.getString(R.string.titulo_inicio).equals(((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo())) {
            // Home only switches to tab 0 and adds no fragment.
            this.parent.analytics.logEvent(this.parent.getString(R.string.fb_event_mais_inicio_click), this.parent.app.buildAnalyticsParams());

            this.parent.menuActivity.bottomNavigationBar.selectTab(0);
        } else if (this.parent.getString(R.string.titulo_notificacao).equals(((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo())) {
            newFragment = NotificationsFragment.newInstance();

            this.parent.analytics.logEvent(this.parent.getString(R.string.fb_event_mais_notificacao_click), this.parent.app.buildAnalyticsParams());

            this.parent.menuActivity.bottomNavigationBar.selectTab(0, false);
        } else if (((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo() == this.parent.comprarTitle) {
            this.parent.analytics.logEvent(this.parent.getString(R.string.fb_event_mais_comprar_click), this.parent.app.buildAnalyticsParams());

            // Se o usuario estiver logado, abrimos o fragment normalmente
            if (this.parent.app.getUserInitData().nomeUsuario != null && !this.parent.app.getUserInitData().nomeUsuario.equals("")) {
                // Phone products get BaseCelularPurchaseFragment, and all others get
                // CompraBaseFragment.
                if (this.parent.app.getApplicationType() == ProductType.CELULAR) {
                    newFragment = BaseCelularPurchaseFragment.create2(this.parent.app.getApplicationType());
                } else {
                    newFragment = CompraBaseFragment.newInstance(this.parent.app.getApplicationType());
                }

                this.parent.menuActivity.bottomNavigationBar.selectTab(1, false);
            } else {
                // Caso contrario mostramos a tela de login passando o nome do fragment a ser aberto
                Bundle tmp_extras = new Bundle();

                // This mirrors the choice above so login leads to the same purchase screen.
                if (this.parent.app.getApplicationType() == ProductType.CELULAR)
                    tmp_extras.putString("PREVIEW_FRAGMENT", BaseCelularPurchaseFragment.class.getSimpleName());
                else
                    tmp_extras.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());

                this.parent.menuActivity.startActivityClearTop(EntrarActivity.class, tmp_extras);
            }
        } else if (((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo() == this.parent.menuLabelText) {
            if (this.parent.app.getApplicationType() == ProductType.CELULAR) {
                // Se o usuario estiver logado, abrimos o fragment normalmente
                if (this.parent.app.getUserInitData().nomeUsuario != null && !this.parent.app.getUserInitData().nomeUsuario.equals("")) {
                    newFragment = new PhoneManagementFragment();

                    this.parent.menuActivity.bottomNavigationBar.selectTab(1, false);
                } else {
                    // Caso contrario mostramos a tela de login passando o nome do fragment a ser aberto
                    Bundle tmp_extras = new Bundle();

                    tmp_extras.putString("PREVIEW_FRAGMENT", PhoneManagementFragment.class.getSimpleName());

                    this.parent.menuActivity.startActivityClearTop(EntrarActivity.class, tmp_extras);
                }
            } else {
                // Se o usuario estiver logado, abrimos o fragment normalmente
                if (this.parent.app.getUserInitData().nomeUsuario != null && !this.parent.app.getUserInitData().nomeUsuario.equals("")) {
                    // BU products get MeusCartoesFragment, and all others get MyCardsFragment.
                    if (this.parent.app.getApplicationType() == ProductType.BU) {
                        newFragment = new MeusCartoesFragment();
                    } else {
                        newFragment = new MyCardsFragment();
                    }

                    this.parent.menuActivity.bottomNavigationBar.selectTab(1, false);
                } else {
                    this.parent.analytics.logEvent(this.parent.getString(R.string.fb_event_mais_bilhete_click), this.parent.app.buildAnalyticsParams());

                    // Caso contrario mostramos a tela de login passando o nome do fragment a ser aberto
                    Bundle tmp_extras = new Bundle();

                    tmp_extras.putString("PREVIEW_FRAGMENT", MeusCartoesFragment.class.getSimpleName());

                    this.parent.menuActivity.startActivityClearTop(EntrarActivity.class, tmp_extras);
                }
            }
        } else if (this.parent.getString(R.string.titulo_atendimento).equals(((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo())) {
            this.parent.analytics.logEvent(this.parent.getString(R.string.fb_event_mais_atendimento_click), this.parent.app.buildAnalyticsParams());

            newFragment = new AtendimentoFragment();

            this.parent.menuActivity.bottomNavigationBar.selectTab(0, false);
        } else if (((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo() == this.parent.versionText) {
            // The version item opens nothing and only selects tab 0.
            this.parent.menuActivity.bottomNavigationBar.selectTab(0, false);
        } else {
            // Verifica se a opcao selecionada eh de saida
            if (this.parent.getString(R.string.titulo_sair).equals(((ItemMenuAdapter) this.parent.menuItems.get(position)).getTitulo())) {
                // Caso sim, executa o logout atraves da API
                this.parent.app.getServiceClient().logout(new LogoutCallback(this, this.adapter));

                // Evitando que seja seguindo para realizar a atualizacao do menu
                return;
            }

            // Se nao estamos tratamento fragments internos, tratamos as demais opcoes position default que sao abertas pelo fragment generico de navegacao
            Bundle extras = new Bundle();
            // The lookup uses the same simple-name tag as the add at the end. An open web screen
            // receives the new link instead of a second copy being added, and it must implement
            // CardSelectionListener.
            Fragment webFrag = this.parent.getActivity().getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());
            if (webFrag != null) {
                ((CardSelectionListener) webFrag).onCardSelected(((ItemMenuAdapter) this.parent.menuItems.get(position)).getLink());
            } else {
                extras.putString("URL_SITE", ((ItemMenuAdapter) this.parent.menuItems.get(position)).getLink());

                newFragment = WebNavigatorFragment.newInstance(extras);

                this.parent.menuActivity.bottomNavigationBar.selectTab(0, false);
            }
        }

        // Home, version, logged-out and reused-web paths leave newFragment null and skip this.
        // Otherwise one entry is popped before the new one is added, so these screens replace each
        // other instead of piling up; both calls are queued and run in that order.
        if (newFragment != null) {
            // Popa o backstack
            this.parent.getActivity().getSupportFragmentManager().popBackStack();

            // Add the transaction to the back stack
            FragmentTransaction transaction = this.parent.getActivity().getSupportFragmentManager().beginTransaction();

            // Executa a adicao do fragment ao container principal
            transaction.add(R.id.layout_content, newFragment, newFragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
    }

}
