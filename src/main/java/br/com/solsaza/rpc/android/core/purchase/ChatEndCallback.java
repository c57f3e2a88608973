/*
 * On confirmation, leaves the chat screen by selecting the first bottom tab, passing false, and
 * popping the fragment back stack once.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ChatEndCallback extends NoOpDialogCallback {

    final WebNavigatorFragment fragment;


    ChatEndCallback(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onConfirm() {
        fragment.activity.bottomNavigationBar.selectTab(0, false);
        fragment.activity.getSupportFragmentManager().popBackStack();
    }

}
