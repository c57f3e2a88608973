/*
 * Reacts to taps on the home activity's bottom bar by logging one analytics event per tab and
 * choosing which fragment, if any, is added to the content layout. Tabs 1 and 3 need a non-empty
 * user name; without one they start EntrarActivity with a PREVIEW_FRAGMENT extra naming the
 * requested screen. Reselecting tab 0 either cancels an open chat page or pops the back stack.
 * Whenever popping throws, the activity's popOnResume flag is set instead.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CardSelectionListener;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MenuMaisFragment;
import br.com.solsaza.rpc.android.core.purchase.MeusCartoesFragment;
import br.com.solsaza.rpc.android.core.purchase.MyCardsFragment;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Bottom-bar listener for HomeProData. The positions 0 to 4 match the tabs handled in onTabSelected.
 */
final class TabSelectionListener implements com.ashokvarma.bottomnavigation.BottomNavigationBar.OnTabSelectedListener {
    final HomeProData home;

    TabSelectionListener(HomeProData activity) {
        home = activity;
    }

    @Override
    public void onTabReselected(int position) {
        if(position==0){
            CardSelectionListener f = (CardSelectionListener) home.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());
            // The fragment found by the WebNavigatorFragment tag is cast to CardSelectionListener.
            // If its nickname equals the link_chat_online_inicia or link_chat_online_finaliza URL,
            // onCancel is called instead of popping.
            if ((f != null && (f.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(), R.string.link_chat_online_inicia)) ||
                    f.getNickname().equals(AppConfig.getInstance().getUrlWeb(home.getApplicationContext(), R.string.link_chat_online_finaliza))))) {
                f.onCancel();
            } else {
                try {
                    // popBackStack can throw IllegalStateException after the activity's state is
                    // saved, so the failure becomes the popOnResume flag rather than a crash.
                    home.getSupportFragmentManager().popBackStack();
                } catch (Exception ex) {
                    home.popOnResume = true;
                }
            }
        }

    }

    @Override
    public void onTabSelected(int position) {
        // f stays null for tabs that only log, redirect or open a dialog, and only a non-null f is
        // added at the end.
        Fragment f = null;
        // Case 2 fills this Bundle, while the redirect branches replace it with a fresh one.
        Bundle b = new Bundle();

        switch (position) {
            case 0:
                try {
                    home.getSupportFragmentManager().popBackStack();
                } catch (Exception ex) {
                    home.popOnResume = true;
                }
                home.analytics.logEvent(home.getString(br.com.solsaza.rpc.android.nosso.R.string.fb_event_barra_inicio_click), home.app.buildAnalyticsParams());
                break;
            case 1:
                home.analytics.logEvent(home.getString(br.com.solsaza.rpc.android.nosso.R.string.fb_event_barra_compra_click), home.app.buildAnalyticsParams());
                // A null or empty nomeUsuario sends the user to EntrarActivity instead of the
                // purchase screen.
                if (home.app.getUserInitData().nomeUsuario != null && !home.app.getUserInitData().nomeUsuario.equals("")) {
                    // When isBuVerificado holds, a purchase starts with a card read instead of a
                    // fragment. If initNfc succeeds, the stack is popped, tab 0 is selected
                    // without notifying listeners, and the read dialog opens.
                    if (AppConfig.getInstance().isBuVerificado()) {
                        if(home.initNfc()) {
                            home.getSupportFragmentManager().popBackStack();
                            home.bottomNavigationBar.selectTab(0, false);
                            home.showDialogWithTitle(CardReadState.ENCOSTAR_OU_DIGITAR,br.com.solsaza.rpc.android.nosso.R.string.titulo_dialog_comprar);
                        }
                    } else {
                        f = CompraBaseFragment.newInstance(home.app.getApplicationType());
                    }
                } else {
                    b = new Bundle();
                    // PREVIEW_FRAGMENT carries the simple class name of the screen the user asked
                    // for.
                    b.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
                    home.startActivityClearTop(EntrarActivity.class, b);
                }


                break;
            case 2:
                home.analytics.logEvent(home.getString(br.com.solsaza.rpc.android.nosso.R.string.fb_event_barra_pedidos_click), home.app.buildAnalyticsParams());
                // Tab 2 puts the link_meus_pedidos URL under URL_SITE for the web navigator
                // fragment.
                b.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(home, R.string.link_meus_pedidos));
                f = WebNavigatorFragment.newInstance(b);
                break;
            case 3:
                home.analytics.logEvent(home.getString(br.com.solsaza.rpc.android.nosso.R.string.fb_event_barra_saldo_click), home.app.buildAnalyticsParams());
                if (home.app.getUserInitData().nomeUsuario != null && !home.app.getUserInitData().nomeUsuario.equals("")) {
                    f = new MyCardsFragment();
                } else {
                    b = new Bundle();
                    b.putString("PREVIEW_FRAGMENT", MeusCartoesFragment.class.getSimpleName());
                    home.startActivityClearTop(EntrarActivity.class, b);
                }
                break;
            case 4:
                home.analytics.logEvent(home.getString(br.com.solsaza.rpc.android.nosso.R.string.fb_event_barra_menu_mais_click), home.app.buildAnalyticsParams());
                f = new MenuMaisFragment();
                break;
        }
        // The top back-stack entry is popped first, so a new tab fragment replaces the previous
        // one instead of stacking on it. Each fragment is tagged with its simple class name, which
        // is how onTabReselected finds the web fragment.
        if (f != null) {
            home.getSupportFragmentManager().popBackStack();
            home.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, f, f.getClass().getSimpleName()).addToBackStack(null).commit();
        }
    }

    @Override
    public void onTabUnselected(int i) {

    }
}
