/*
 * Bottom navigation handler for HomeSemNFCProdata that maps five tab positions to screens: 0 steps
 * back to the base content, 1 starts a purchase, 2 opens the orders web page, 3 shows the user's
 * cards and 4 the extra menu. Each selection logs an analytics event first. Tabs 1 and 3 send
 * users without a nomeUsuario to EntrarActivity, with PREVIEW_FRAGMENT naming the requested
 * screen. A chosen fragment is shown by popping the top back-stack entry and then adding it to
 * layout_content.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MenuMaisFragment;
import br.com.solsaza.rpc.android.core.purchase.MyCardsFragment;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Holds the activity so every callback can reach its fragment manager, analytics, app state and
 * navigation bar.
 */
final class HomeSemNFCTabListener implements com.ashokvarma.bottomnavigation.BottomNavigationBar.OnTabSelectedListener {

    final HomeSemNFCProdata homeSemNFCProdata;

    HomeSemNFCTabListener(HomeSemNFCProdata homeSemNFCProdata) {
        this.homeSemNFCProdata = homeSemNFCProdata;
    }
    
    @Override
    public void onTabReselected(int position) {

        // Reselecting the first tab either cancels an open chat page or steps back one screen;
        // other positions do nothing on reselect.
        if (position == 0) {

            WebNavigatorFragment webNavigationFragment = (WebNavigatorFragment) homeSemNFCProdata.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

            // The web fragment is found by its class simple name, the same tag onTabSelected uses
            // when adding. Only when its nickname equals the chat start or chat end URL is the
            // chat cancelled instead of popped.
            if (webNavigationFragment != null && (webNavigationFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(homeSemNFCProdata.getApplicationContext(), R.string.link_chat_online_inicia))
                    || webNavigationFragment.getNickname().equals(AppConfig.getInstance().getUrlWeb(homeSemNFCProdata.getApplicationContext(), R.string.link_chat_online_finaliza)))) {

                webNavigationFragment.onCancel();

            } else {

                try {
                    // popBackStack throws IllegalStateException once the activity state is saved;
                    // in that case popOnResume is set on the activity instead of letting the
                    // exception escape.
                    homeSemNFCProdata.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    homeSemNFCProdata.popOnResume = true;
                }
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabSelected(int position) {

        // fragment stays null for branches that only redirect to login, start NFC or pop; only a
        // non-null fragment is shown at the end.
        FragmentManager fm = homeSemNFCProdata.getSupportFragmentManager();
        Fragment fragment = null;
        // bundle is used only by tab 2.
        Bundle bundle = new Bundle();

        switch (position) {

            // Tab 0 shows no new fragment; it pops one level, with the same popOnResume fallback
            // as on reselect, and logs.
            case 0:

                try {
                    homeSemNFCProdata.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    homeSemNFCProdata.popOnResume = true;
                }
                homeSemNFCProdata.analytics.logEvent(homeSemNFCProdata.getString(R.string.fb_event_barra_inicio_click), homeSemNFCProdata.app.buildAnalyticsParams());
                break;

            case 1:

                homeSemNFCProdata.analytics.logEvent(homeSemNFCProdata.getString(R.string.fb_event_barra_compra_click), homeSemNFCProdata.app.buildAnalyticsParams());

                // Verifica se esta logado
                if (homeSemNFCProdata.app.getUserInitData().nomeUsuario == null || homeSemNFCProdata.app.getUserInitData().nomeUsuario.equals("")) {

                    // PREVIEW_FRAGMENT carries the simple name of CompraBaseFragment, naming the
                    // screen the user asked for.
                    Bundle previewBundle = new Bundle();
                    previewBundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
                    homeSemNFCProdata.startActivityClearTop(EntrarActivity.class, previewBundle);

                } else {

                    // The application type picks the purchase flow; only BU has a separate path.
                    ProductType productId = homeSemNFCProdata.app.getApplicationType();

                    // With card reading enabled, BU purchases start from the reading dialog
                    if (productId.equals(ProductType.BU)) {
                        // For a verified BU no fragment is created: if initNfc returns true, the
                        // current screen is popped, the read dialog opens in ENCOSTAR_OU_DIGITAR
                        // state and tab 0 is reselected; if it returns false nothing is shown.
                        if (AppConfig.getInstance().isBuVerificado()) {
                            if (homeSemNFCProdata.initNfc()) {
                                fm.popBackStack();
                                homeSemNFCProdata.showDialogWithTitle(CardReadState.ENCOSTAR_OU_DIGITAR, R.string.titulo_dialog_comprar);
                                // The false argument keeps this listener from being called for the
                                // reselection.
                                homeSemNFCProdata.bottomNavigationBar.selectTab(0, false);
                            }
                        } else {
                            // An unverified BU falls back to the ordinary purchase fragment, like
                            // every other product type.
                            fragment = CompraBaseFragment.newInstance(productId);
                        }
                    } else {
                        fragment = CompraBaseFragment.newInstance(productId);
                    }
                }
                break;

            case 2:
                homeSemNFCProdata.analytics.logEvent(homeSemNFCProdata.getString(R.string.fb_event_barra_pedidos_click), homeSemNFCProdata.app.buildAnalyticsParams());
                // The orders URL comes from AppConfig and is passed under URL_SITE, the same key
                // ComoFuncionaDialogListener uses for WebNavigatorFragment.
                bundle.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(homeSemNFCProdata, R.string.link_meus_pedidos));
                fragment = WebNavigatorFragment.newInstance(bundle);
                break;

            case 3:
                homeSemNFCProdata.analytics.logEvent(homeSemNFCProdata.getString(R.string.fb_event_barra_saldo_click), homeSemNFCProdata.app.buildAnalyticsParams());
                // Same login test as tab 1: a null or empty nomeUsuario counts as not logged in.
                if (homeSemNFCProdata.app.getUserInitData().nomeUsuario == null || homeSemNFCProdata.app.getUserInitData().nomeUsuario.equals("")) {

                    Bundle previewBundle = new Bundle();
                    previewBundle.putString("PREVIEW_FRAGMENT", MyCardsFragment.class.getSimpleName());
                    homeSemNFCProdata.startActivityClearTop(EntrarActivity.class, previewBundle);

                } else {
                    // MyCardsFragment is built directly, without arguments.
                    fragment = new MyCardsFragment();
                }
                break;

            case 4:
                homeSemNFCProdata.analytics.logEvent(homeSemNFCProdata.getString(R.string.fb_event_barra_menu_mais_click), homeSemNFCProdata.app.buildAnalyticsParams());
                // The menu opens with no login check and no arguments.
                fragment = new MenuMaisFragment();
                break;
        }

        // The top back-stack entry is popped before the add, so the new tab screen takes the place
        // of the last one added instead of stacking on it; the tag is the class simple name, which
        // onTabReselected relies on.
        if (fragment != null) {
            fm.popBackStack();
            fm.beginTransaction().add(R.id.layout_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
    }

} // END HomeSemNFCTabListener
