/*
 * Leaves editing mode: clears the fragment's isEditing flag and makes the terminal id view and
 * bottom navigation bar visible again, undoing ShowViewsRunnable.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class HideViewsRunnable implements Runnable {
    final MyCardsKeyboardLayoutListener listener;

    HideViewsRunnable(MyCardsKeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.isEditing = false;
        this.listener.fragment.terminalIdView.setVisibility(View.VISIBLE);
        this.listener.fragment.activity.bottomNavigationBar.setVisibility(View.VISIBLE);
    }
}
