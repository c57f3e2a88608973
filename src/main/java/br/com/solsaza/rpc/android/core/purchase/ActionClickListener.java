/*
 * Click listener that holds a MenuMaisFragment and, on any click, calls its setupAvatarViews
 * method.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final MenuMaisFragment fragment;
    ActionClickListener(MenuMaisFragment fragment  ) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.setupAvatarViews();
    }
}
