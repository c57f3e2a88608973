/*
 * Enters editing mode: sets the fragment's isEditing flag and hides the terminal id view and
 * bottom navigation bar with GONE. HideViewsRunnable reverses all three changes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
    final MyCardsKeyboardLayoutListener listener;

    ShowViewsRunnable(MyCardsKeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.isEditing = true;
        this.listener.fragment.terminalIdView.setVisibility(View.GONE);
        this.listener.fragment.activity.bottomNavigationBar.setVisibility(View.GONE);
    }
}
