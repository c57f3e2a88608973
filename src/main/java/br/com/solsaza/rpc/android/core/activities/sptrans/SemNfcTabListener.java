/*
 * Handles the bottom bar of the screen without NFC. A selected tab first checks for an open chat
 * web view; if one is found, the tap only cancels that chat. Otherwise the tab logs an analytics
 * event and then either pops back or opens a screen. A signed-out user is sent to EntrarActivity
 * instead, with PREVIEW_FRAGMENT naming the wanted screen. A newly opened screen replaces the top
 * back-stack entry rather than piling up.
 */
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

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

final class SemNfcTabListener implements BottomNavigationBar.OnTabSelectedListener {
    final HomeSemNFCSpTrans home;

    SemNfcTabListener(HomeSemNFCSpTrans homeSpTrans) {
        this.home = homeSpTrans;
    }


    @Override
    public void onTabSelected(int position) {

        // ----------------------------------------------------------------------------------------------------------
        // Cliente Chat Online
        // ----------------------------------------------------------------------------------------------------------

        WebNavigatorFragment webNavigatorFragment = (WebNavigatorFragment)
                home.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

        // The fragment tagged WebNavigatorFragment counts as an open chat when its nickname equals
        // either the start or the end chat link built for this app context.
        if (webNavigatorFragment != null &&
                (webNavigatorFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(),
                        R.string.link_chat_online_inicia))
                        || webNavigatorFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(),
                        R.string.link_chat_online_finaliza)))) {

            webNavigatorFragment.onCancel();

        } else {

            // ----------------------------------------------------------------------------------------------------------

            Bundle arguments;
            Fragment fragment = null;

            switch (position) {

                // Início pops the top back-stack entry. If the pop throws, popOnResume is set
                // instead and no other action is taken.
                case 0:
                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_inicio_click), home.app.buildAnalyticsParams());

                    try {
                        home.getSupportFragmentManager().popBackStack();
                    } catch (Exception e){
                        home.popOnResume = true;
                    }

                    break;
                case 1:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_compra_click), home.app.buildAnalyticsParams());

                    // Comprar needs a signed-in user. With NFC available and initNfc succeeding,
                    // the open screen is popped, a dialog in state ENCOSTAR_OU_DIGITAR is shown,
                    // and the highlight returns to tab 0 without calling this listener. If initNfc
                    // fails, nothing happens. Without NFC the purchase fragment opens like any
                    // other tab.
                    if (home.app.getUserInitData().nomeUsuario != null && !home.app.getUserInitData().nomeUsuario.equals("")) {
                        if (AppConfig.getInstance().isNfcDisponivel()) {
                            if (home.initNfc()) {


                                home.getSupportFragmentManager().popBackStack();

                                home.showDialogWithTitle(CardReadState.ENCOSTAR_OU_DIGITAR, R.string.titulo_dialog_comprar);

                                home.bottomNavigationBar.selectTab(0, false);
                            }
                        } else {
                            fragment = CompraBaseFragment.newInstance(home.app.getApplicationType());
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
                        home.startActivityClearTop(EntrarActivity.class, bundle);
                    }
                    break;
                case 2:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_pedidos_click), home.app.buildAnalyticsParams());
                    arguments = new Bundle();
                    // Pedidos opens the link_meus_pedidos URL for this app in the web view; unlike
                    // Comprar and Bilhetes it makes no sign-in check.
                    arguments.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(home, R.string.link_meus_pedidos));
                    fragment = WebNavigatorFragment.newInstance(arguments);

                    break;
                case 3:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_bilhetes_click), home.app.buildAnalyticsParams());

                    // Bilhetes, like Comprar, sends a signed-out user to EntrarActivity with
                    // PREVIEW_FRAGMENT naming the target fragment instead of opening it.
                    if (home.app.getUserInitData().nomeUsuario != null && !home.app.getUserInitData().nomeUsuario.equals("")) {
                        fragment = new MeusCartoesFragment();
                    } else {
                        final Bundle b = new Bundle();
                        b.putString("PREVIEW_FRAGMENT", MeusCartoesFragment.class.getSimpleName());
                        home.startActivityClearTop(EntrarActivity.class, b);
                    }

                    break;
                case 4:
                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_menu_mais_click), home.app.buildAnalyticsParams());
                    fragment = new MenuMaisFragment();
                    break;
            }

            // One entry is popped before the new fragment is added, so switching tabs replaces the
            // current screen. Both operations are queued on the fragment manager and run in that
            // order. Tabs that set no fragment skip this step.
            if (fragment != null) {
                home.getSupportFragmentManager().popBackStack();

                home.getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(null).commit();
            }


        }//fim do chat online
    }

    /**
     * Reselecting Início repeats the chat check and otherwise pops one entry, with the same
     * popOnResume fallback. Reselecting any other tab does nothing.
     */
    @Override
    public void onTabReselected(int position) {

        if (position == 0) {

            WebNavigatorFragment webNavigatorFragment = (WebNavigatorFragment)
                    home.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

            if (webNavigatorFragment != null &&
                    (webNavigatorFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(),
                            R.string.link_chat_online_inicia))
                            || webNavigatorFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(),
                            R.string.link_chat_online_finaliza)))) {

                webNavigatorFragment.onCancel();

            } else {
                try {
                    home.getSupportFragmentManager().popBackStack();
                } catch (Exception e){
                    home.popOnResume = true;
                }
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

}
