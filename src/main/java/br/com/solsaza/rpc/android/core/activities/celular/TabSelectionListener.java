/*
 * Reacts to bottom-bar taps in HomeCelular by changing the fragment shown above the base home
 * fragment. Before acting on any tab, it checks whether the WebNavigatorFragment on screen shows
 * one of the two online-chat URLs; if so, the tap only calls onCancel on it. Otherwise each
 * selected tab logs an analytics event and then pops back to the base, or pops the top entry and
 * pushes a new fragment. For the purchase and favourites tabs without a user name, it restarts
 * EntrarActivity with a PREVIEW_FRAGMENT extra, the key HomeCelular.onStart reads to open a tab.
 */
package br.com.solsaza.rpc.android.core.activities.celular;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.purchase.BaseCelularPurchaseFragment;
import br.com.solsaza.rpc.android.core.purchase.CardSelectionListener;
import br.com.solsaza.rpc.android.core.purchase.MenuMaisFragment;
import br.com.solsaza.rpc.android.core.purchase.PhoneManagementFragment;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

final class TabSelectionListener implements BottomNavigationBar.OnTabSelectedListener {

    final HomeCelular home;

    TabSelectionListener(HomeCelular home) {
        this.home = home;
    }

    @Override
    public void onTabReselected(int position) {

        // Reselecting the home tab cancels an open chat page; otherwise it pops one back-stack
        // entry.
        if (position == 0){
            CardSelectionListener w = (CardSelectionListener) home.getSupportFragmentManager().findFragmentByTag(
                    WebNavigatorFragment.class.getSimpleName());
            // The WebNavigatorFragment, cast to CardSelectionListener, has its getNickname
            // compared with both chat URLs from AppConfig; && binds tighter than ||, so each half
            // carries its own null check.
            if (w != null && w.getNickname().equals(
                    AppConfig.getInstance().getUrlWeb(home.getApplicationContext(), R.string.link_chat_online_inicia
                    )) || w != null && w.getNickname().equals(
                    AppConfig.getInstance().getUrlWeb(home.getApplicationContext(), R.string.link_chat_online_finaliza))){
                w.onCancel();
            } else {
                // popBackStack can throw once the activity state has been saved; the failure is
                // only recorded by setting popOnResume on the activity.
                try {
                    home.getSupportFragmentManager().popBackStack();;
                } catch (Exception e){
                    ((HomeCelular)home).popOnResume = true;
                }
            }
        }
    }

    @Override
    public void onTabSelected(int position) {

        CardSelectionListener w = (CardSelectionListener) home.getSupportFragmentManager().findFragmentByTag(
                WebNavigatorFragment.class.getSimpleName());
        if (w != null && w.getNickname().equals(AppConfig.getInstance().getUrlWeb(
                home.getApplicationContext(), R.string.link_chat_online_inicia)) || w != null &&
                w.getNickname().equals(AppConfig.getInstance().getUrlWeb(
                        home.getApplicationContext(), R.string.link_chat_online_finaliza))){
            w.onCancel();
        } else {

            Fragment fragment = null;
            // Only case 2 uses args.
            Bundle args = new Bundle();

            switch (position){

                case 0:
                    try {
                        home.analytics.logEvent(home.getString(R.string.fb_event_barra_inicio_click),
                                ((HomeCelular) home).app.buildAnalyticsParams());

                        home.getSupportFragmentManager().popBackStack();;
                    } catch (Exception e){
                        ((HomeCelular)home).popOnResume = true;
                    }
                    break;
                case 1:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_compra_click),
                            ((HomeCelular) home).app.buildAnalyticsParams());

                    // A null or empty nomeUsuario, which ValidarUsuarioTask fills on a successful
                    // login, sends the user to EntrarActivity with PREVIEW_FRAGMENT naming the
                    // purchase fragment; the break leaves fragment null, so nothing is pushed
                    // here.
                    if (((HomeCelular) home).app.getUserInitData().nomeUsuario == null || ((HomeCelular) home).app.getUserInitData().nomeUsuario.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PREVIEW_FRAGMENT", BaseCelularPurchaseFragment.class.getSimpleName());
                        home.startActivityClearTop(EntrarActivity.class, bundle);
                        break;
                    }
                    fragment = BaseCelularPurchaseFragment.create2(((HomeCelular) home).app.getApplicationType());
                    break;
                case 2:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_pedidos_click),
                            ((HomeCelular) home).app.buildAnalyticsParams());

                    // The orders page opens as a WebNavigatorFragment built from a URL_SITE
                    // argument, the same key HomeCelular.onStart handles.
                    args.putString("URL_SITE",
                            AppConfig.getInstance().getUrlWeb(home, R.string.link_meus_pedidos));
                    fragment = WebNavigatorFragment.newInstance(args);
                    break;
                case 3:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_favoritos_click),
                            ((HomeCelular) home).app.buildAnalyticsParams());

                    // Same login gate as case 1, but PREVIEW_FRAGMENT names
                    // PhoneManagementFragment, which reopens tab 3.
                    if (((HomeCelular) home).app.getUserInitData().nomeUsuario == null || ((HomeCelular) home).app.getUserInitData().nomeUsuario.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PREVIEW_FRAGMENT", PhoneManagementFragment.class.getSimpleName());
                        home.startActivityClearTop(EntrarActivity.class, bundle);
                        break;
                    }
                    fragment = new PhoneManagementFragment();
                    break;
                case 4:

                    home.analytics.logEvent(home.getString(R.string.fb_event_barra_menu_mais_click),
                            ((HomeCelular) home).app.buildAnalyticsParams());

                    fragment = new MenuMaisFragment();
                    break;
                default:
                    break;
            }

            // The current top entry is popped before the new fragment is added, so switching tabs
            // replaces the tab fragment rather than stacking another one. The simple-class-name
            // tag lets the chat check above find a WebNavigatorFragment.
            if (fragment != null){
                home.getSupportFragmentManager().popBackStack();;
                home.getSupportFragmentManager().beginTransaction().add(
                        R.id.layout_content, fragment,
                        fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public void onTabUnselected(int i) {}
}
