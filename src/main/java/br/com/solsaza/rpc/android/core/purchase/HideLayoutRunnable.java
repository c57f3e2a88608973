/*
 * Restores the non-editing state of MeusCartoesFragment. It clears isEditing and shows the
 * terminal id view and the bottom navigation bar again, reversing ShowLayoutRunnable.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class HideLayoutRunnable implements Runnable {

    final MeusCartoesKeyboardLayoutListener parent;

    HideLayoutRunnable(MeusCartoesKeyboardLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.isEditing = false;
        parent.fragment.terminalIdView.setVisibility(View.VISIBLE);
        parent.fragment.activity.bottomNavigationBar.setVisibility(View.VISIBLE);
    }
}
