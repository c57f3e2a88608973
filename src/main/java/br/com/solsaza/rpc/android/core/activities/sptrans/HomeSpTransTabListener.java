package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MenuMaisFragment;
import br.com.solsaza.rpc.android.core.purchase.MeusCartoesFragment;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Keeps only the activity, and reaches its fragment manager, analytics, session and bottom bar
 * through it. It has no state of its own.
 */
final class HomeSpTransTabListener implements com.ashokvarma.bottomnavigation.BottomNavigationBar.OnTabSelectedListener {
    final HomeSpTrans activity;

    HomeSpTransTabListener(HomeSpTrans activity) {
        this.activity = activity;
    }

    // Navega para a tela correspondente à aba indicada
    @Override
    public void onTabSelected(int position) {
        // The tag is the WebNavigatorFragment simple name, the same tag the add at the end gives
        // that fragment. The cast throws if the fragment under that tag is not a
        // WebNavigatorFragment.
        WebNavigatorFragment chatListener = (WebNavigatorFragment) activity.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

        // Se o webinterface esteiver com o chat aberto, só fecha ele e n faz nada
        if (chatListener != null && (chatListener.getNickname().equals(AppConfig.getInstance().getUrlWeb(activity.getApplicationContext(), R.string.link_chat_online_inicia)) || chatListener.getNickname().equals(AppConfig.getInstance().getUrlWeb(activity.getApplicationContext(), R.string.link_chat_online_finaliza)))) {
            // While the chat page is showing, the tap only closes it. No event is logged and no
            // fragment is swapped.
            chatListener.onCancel();
        }else {
            // Bundle usado para passar parâmetros ao fragment
            Bundle bundle = new Bundle();
            // Stays null for position 0, for the login redirects and for the NFC path, so the
            // final transaction runs only for tabs that built a fragment.
            Fragment fragment = null;

            // Dependendo da opção ele pega ou envia alguns parâmetros
            switch (position) {
                case 0:
                    try{
                        // A failed pop is recorded in a flag on the activity instead of escaping
                        // the tap handler.
                        activity.getSupportFragmentManager().popBackStack();
                    }catch (Exception e){
                        activity.popOnResume = true;
                    }

                    activity.analytics.logEvent(activity.getString(R.string.fb_event_barra_inicio_click),activity.app.buildAnalyticsParams());
                    break;
                case 1:

                    activity.analytics.logEvent(activity.getString(R.string.fb_event_barra_compra_click),activity.app.buildAnalyticsParams());

                    // Login is judged only by the user name. Null or empty counts as logged out.
                    if (activity.app.getUserInitData().nomeUsuario != null && !activity.app.getUserInitData().nomeUsuario.equals("")) {
                        // Cria o fragment e passa os parâmetros para o mesmo ter acesso aos dados
                        if (AppConfig.getInstance().isBuVerificado()) {
                            if (activity.initNfc()) {
                                // With NFC no fragment is built here: the stack is popped and the
                                // purchase dialog opens instead.
                                activity.getSupportFragmentManager().popBackStack();
                                activity.showDialogWithTitle(CardReadState.ENCOSTAR_OU_DIGITAR, R.string.titulo_dialog_comprar);
                                activity.bottomNavigationBar.selectTab(0, false);
                            }
                        } else {
                            fragment = (CompraBaseFragment.newInstance(activity.app.getApplicationType()));
                        }
                    } else {
                        // Aciona uma activity de login, recebendo como parâmetro de retorno
                        // um final gerado para este fragment específico de compra, para saber para onde retornar

                        Bundle bundleLogin = new Bundle();
                        // The class simple name goes under PREVIEW_FRAGMENT as the screen to
                        // return to after login.
                        bundleLogin.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());

                        activity.startActivityClearTop(EntrarActivity.class, bundleLogin);
                    }

                    break;
                case 2:

                    activity.analytics.logEvent(activity.getString(R.string.fb_event_barra_pedidos_click),activity.app.buildAnalyticsParams());

                    bundle.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(activity, R.string.link_meus_pedidos));
                    fragment = (WebNavigatorFragment.newInstance(bundle));
                    break;
                case 3:

                    activity.analytics.logEvent(activity.getString(R.string.fb_event_barra_menu_mais_click),activity.app.buildAnalyticsParams());

                    // Same login test as position 1, with the condition inverted.
                    if (activity.app.getUserInitData().nomeUsuario == null || activity.app.getUserInitData().nomeUsuario.equals("")) {
                        // Aciona uma activity de login, recebendo como parâmetro de retorno
                        // o nome deste fragment, para saber para onde retornar

                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putString("PREVIEW_FRAGMENT", MeusCartoesFragment.class.getSimpleName());

                        activity.startActivityClearTop(EntrarActivity.class, bundleLogin);
                    } else {
                        fragment = new MeusCartoesFragment();
                    }

                    break;
                case 4:

                    // Logs the same event name as position 3, so both tabs report one analytics
                    // event.
                    activity.analytics.logEvent(activity.getString(R.string.fb_event_barra_menu_mais_click),activity.app.buildAnalyticsParams());

                    fragment = new MenuMaisFragment();
                    break;
            }

            // Se houve alguma mudança ele pega e apaga o fragment já existente
            // e coloca o novo
            if (fragment != null) {
                // Popping first makes the new fragment take the previous tab's entry instead of
                // stacking on it. Each add is tagged with its class simple name, which the chat
                // lookup above relies on.
                activity.getSupportFragmentManager().popBackStack();
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_content, fragment,fragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    // Só age sobre a aba inicial: fecha o chat se aberto, senão desempilha o fragment atual
    @Override
    public void onTabReselected(int position) {
        // Any other position is ignored.
        if(position == 0) {
            WebNavigatorFragment chatListener = (WebNavigatorFragment) activity.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

            // Se o webinterface esteiver com o chat aberto, só fecha ele e n faz nada
            if (chatListener != null && (chatListener.getNickname().equals(AppConfig.getInstance().getUrlWeb(activity.getApplicationContext(), R.string.link_chat_online_inicia)) || chatListener.getNickname().equals(AppConfig.getInstance().getUrlWeb(activity.getApplicationContext(), R.string.link_chat_online_finaliza)))) {
                chatListener.onCancel();
            } else {
                // Same guarded pop as position 0 in the other handler.
                try {
                    activity.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    activity.popOnResume = true;
                }
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

}
