/*
 * Enters the editing state of MeusCartoesFragment. It sets isEditing and hides the terminal id
 * view and the bottom navigation bar, which HideLayoutRunnable restores.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ShowLayoutRunnable implements Runnable {

    final MeusCartoesKeyboardLayoutListener parent;

    ShowLayoutRunnable(MeusCartoesKeyboardLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.isEditing = true;
        parent.fragment.terminalIdView.setVisibility(View.GONE);
        parent.fragment.activity.bottomNavigationBar.setVisibility(View.GONE);
    }
}
