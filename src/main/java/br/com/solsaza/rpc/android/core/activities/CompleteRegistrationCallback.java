/*
 * Dialog callback for an incomplete registration: on confirm it swaps the screen for the
 * finish-registration layout and shows the registration-completion web page, reusing a registered
 * web navigator fragment when one exists.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.solsaza.rpc.android.core.purchase.CardSelectionListener;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;
import br.com.solsaza.rpc.android.nosso.R;

final class CompleteRegistrationCallback extends NoOpDialogCallback {
    final LoginInitCallback loginCallback;

    CompleteRegistrationCallback(LoginInitCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The fragment is looked up by its class simple name, the same tag used when adding it
        // below, and this happens before the back stack is popped.
        Fragment fragment = this.loginCallback.activity.getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());
        String urlCompletaCadastro = AppConfig.getInstance().getUrlWeb(this.loginCallback.activity.getApplicationContext(), R.string.link_completa_cadastro);
        this.loginCallback.activity.getSupportFragmentManager().popBackStack();
        this.loginCallback.activity.setContentView(R.layout.layout_finaliza_cadastro);
        // A found fragment only receives the new URL, and the reference is cleared so no second
        // copy is added; otherwise a new fragment is built with the URL under the URL_SITE key.
        if (fragment != null) {
            ((CardSelectionListener) fragment).onCardSelected(urlCompletaCadastro);
            fragment = null;
        } else {
            Bundle b = new Bundle();
            b.putString("URL_SITE", urlCompletaCadastro);
            fragment = WebNavigatorFragment.newInstance(b);
        }
        if (fragment != null) {
            this.loginCallback.activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
    }
}
