/*
 * Undo tap for a notification that is waiting to be removed. It cancels the delayed removal posted
 * on the adapter's handler, drops the item from the pending collections and redraws the list so
 * the row shows normally again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.domain.Notificacao;

final class DeleteItemClickListener implements View.OnClickListener {
        final NotificationAdapter adapter;
        final Notificacao item;

        DeleteItemClickListener(NotificationAdapter adapter, Notificacao item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The runnable is read before the map entry is removed because it is needed afterwards
            // to cancel it; with no entry it is null and nothing is cancelled.
            Runnable pendingRemovalRunnable = adapter.pendingRemovals.get(item);
            adapter.pendingRemovals.remove(item);
            if (pendingRemovalRunnable != null) {
                adapter.handler.removeCallbacks(pendingRemovalRunnable);
            }
            adapter.pendingItems.remove(item);
            adapter.notifyDataSetChanged();
        }

}
