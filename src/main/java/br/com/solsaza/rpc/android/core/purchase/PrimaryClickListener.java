/*
 * Click listener that holds a MenuMaisFragment and, on any click, hides its avatar overlay through
 * hideAvatarOverlay.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {


    final MenuMaisFragment fragment;

    PrimaryClickListener(MenuMaisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideAvatarOverlay();
    }
}
