/*
 * Closes the card edit panel without saving, whether it was opened to add or to change a card.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CancelAddCardListener implements View.OnClickListener {
    final MyCardsFragment fragment;

    CancelAddCardListener(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showEditPanel(false);
    }
}
