/*
 * Posted to the UI thread by the keyboard layout listener when the keyboard closes. It clears
 * hideActionBar and makes the terminal id text and the bottom navigation bar visible again, along
 * with reSlider's secondary view when both exist.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class HideKeyboardViewsTask implements Runnable {
    final CelularPurchaseKeyboardLayoutListener owner;

    HideKeyboardViewsTask(CelularPurchaseKeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideActionBar = false;
        owner.owner.terminalIdText.setVisibility(View.VISIBLE);
        owner.owner.activity.bottomNavigationBar.setVisibility(View.VISIBLE);
        if (owner.owner.reSlider != null && owner.owner.reSlider.getSecondaryView() != null) {
            owner.owner.reSlider.getSecondaryView().setVisibility(View.VISIBLE);
        }
    }
}
