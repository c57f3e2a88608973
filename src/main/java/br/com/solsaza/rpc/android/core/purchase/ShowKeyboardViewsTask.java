/*
 * Posted to the UI thread by the keyboard layout listener when the keyboard opens. It sets
 * hideActionBar and hides the terminal id text and the bottom navigation bar, along with
 * reSlider's secondary view when both exist.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ShowKeyboardViewsTask implements Runnable {
    final CelularPurchaseKeyboardLayoutListener owner;

    ShowKeyboardViewsTask(CelularPurchaseKeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideActionBar = true;
        owner.owner.terminalIdText.setVisibility(View.GONE);
        owner.owner.activity.bottomNavigationBar.setVisibility(View.GONE);
        if (owner.owner.reSlider != null && owner.owner.reSlider.getSecondaryView() != null) {
            owner.owner.reSlider.getSecondaryView().setVisibility(View.GONE);
        }
    }
}
