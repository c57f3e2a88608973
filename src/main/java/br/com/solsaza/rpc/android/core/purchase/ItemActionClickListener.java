/*
 * Forwards a tap on a notification row's action view to the fragment's listener, passing the row
 * view and the adapter position read at tap time.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ItemActionClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final NotificationViewHolder holder;

    ItemActionClickListener(NotificationAdapter adapter, NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.listener.onItemClick(holder.itemView, holder.getAdapterPosition());
    }

}
