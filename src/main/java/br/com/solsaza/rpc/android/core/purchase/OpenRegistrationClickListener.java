/*
 * Click listener that opens the account-registration web page, or the sign-in activity when no
 * user name is stored. The page URL comes from AppConfig. A WebNavigatorFragment already in the
 * manager is reused through CardSelectionListener.onCardSelected; otherwise a new one is added
 * with the URL under URL_SITE.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class OpenRegistrationClickListener implements View.OnClickListener {
    final MenuMaisFragment fragment;

    OpenRegistrationClickListener(MenuMaisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.app.getUserInitData().nomeUsuario == null || fragment.app.getUserInitData().nomeUsuario.equals("")) {
            fragment.menuActivity.startActivityClearTop(EntrarActivity.class, null);
        } else {
            // The existing page is found by its class simple name, the same tag this listener uses
            // when it adds a new one below.
            Fragment oldFragment = fragment.getActivity().getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

            String url = AppConfig.getInstance().getUrlWeb(fragment.getActivity(), R.string.link_meu_cadastro);
            fragment.getActivity().getSupportFragmentManager().popBackStack();

            Fragment newFragment = null;
            // Reusing the fragment loads the URL into its existing web view and leaves newFragment
            // null, so no transaction runs. The cast requires the tagged fragment to implement
            // CardSelectionListener.
            if (oldFragment != null ) {
                ((CardSelectionListener) oldFragment).onCardSelected(url);
            } else {
                Bundle args = new Bundle();
                args.putString("URL_SITE", url);
                newFragment = WebNavigatorFragment.newInstance(args);
            }
            if(newFragment != null) {
                // The new fragment is added rather than replaced, so it sits over the content area
                // and is placed on the back stack.
                fragment.getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.layout_content, newFragment, newFragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        }
    }
}
