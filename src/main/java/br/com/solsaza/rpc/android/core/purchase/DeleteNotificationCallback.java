/*
 * On confirmation, calls the DAO's deleteAll and reloads the list. A DatabaseException is only
 * printed, so the list and the app status stay unchanged, and declining does nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class DeleteNotificationCallback extends NoOpDialogCallback {
    final NotificationsFragment fragment;

    DeleteNotificationCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmWithResult(boolean confirmed) {
        if (confirmed) {
            try {
                fragment.dao.deleteAll();
                fragment.reloadNotifications();
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

}
