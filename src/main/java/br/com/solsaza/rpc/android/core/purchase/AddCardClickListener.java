/*
 * Opens the card edit panel in add mode, with the number field enabled and both fields cleared.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
    final MyCardsFragment fragment;

    AddCardClickListener(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showEditPanel(true);
        this.fragment.numberInput.setEnabled(true);
        this.fragment.nicknameInput.setText("");
        this.fragment.numberInput.setText("");
        // The next button is rebound on each open because CardItemCallback reuses the same button
        // for updates with its own listener.
        this.fragment.nextButton.setOnClickListener(new ConfirmAddCardListener(this));
    }
}
