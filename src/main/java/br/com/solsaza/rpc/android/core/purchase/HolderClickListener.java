/*
 * Forwards a tap on a notification row to the listener with the row view and its adapter position.
 * The position is read at tap time so it matches the list after items move. It can be -1 for a row
 * that is no longer bound, and the receiver must handle that.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {
        final NotificationViewHolder holder;
        final OnNotificationClickListener listener;

        HolderClickListener(NotificationViewHolder holder,
                            OnNotificationClickListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override public void onClick(View v) {
            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }

}
