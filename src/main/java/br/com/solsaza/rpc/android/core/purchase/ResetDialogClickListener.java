/*
 * Whichever dialog button is pressed, switches compraActivity's bottom navigation bar to its first
 * tab, index 0.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final CompraBaseFragment fragment;

    ResetDialogClickListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }
}
