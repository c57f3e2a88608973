/*
 * Forwards a click on a card row's button to the adapter's item callback, with the row position
 * fixed when the listener was created.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class CustomClickListener implements View.OnClickListener {
    final CardListAdapter holder;
    final int             position;

    CustomClickListener(CardListAdapter holder,int position) {
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        holder.itemCallback.onCustomClickListener(this.position, v);
    }

}
