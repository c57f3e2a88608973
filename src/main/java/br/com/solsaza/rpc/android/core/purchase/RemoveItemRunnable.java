/*
 * Delayed job that removes a notification from the adapter, looking up its index when it runs so
 * any shifts in the list since it was scheduled are accounted for.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.domain.Notificacao;

final class RemoveItemRunnable implements Runnable {
        final NotificationAdapter adapter;
		final Notificacao item;

		RemoveItemRunnable(NotificationAdapter adapter, Notificacao cont) {
            this.adapter = adapter;
			this.item = cont;
		}
		
		@Override
		public void run() {
			adapter.removeItem(adapter.items.indexOf(item));
		}

}
