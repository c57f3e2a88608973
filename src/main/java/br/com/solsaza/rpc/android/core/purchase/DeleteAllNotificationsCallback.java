/*
 * On confirmation, deletes every stored notification, reloads the list and records an ok status
 * with no error message. A DatabaseException records a failure status and an error message
 * instead. The same analytics event is logged in both cases, and declining does nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;
import br.com.solsaza.rpc.android.nosso.R;

final class DeleteAllNotificationsCallback extends NoOpDialogCallback {
    final NotificationsFragment fragment;

    DeleteAllNotificationsCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmWithResult(boolean confirmed) {
        if (confirmed) {
            try {
                fragment.dao.deleteAll();
                // Runs only when the delete succeeded; on failure the list is not reloaded.
                fragment.reloadNotifications();
                fragment.app.setStatus(fragment.getString(R.string.status_ok));
                fragment.app.setErrorMessage(null);
                fragment.fb.logEvent(fragment.getString(R.string.fb_event_notificacao_deletar_todas_click), fragment.app.buildAnalyticsParams());
            } catch (DatabaseException e) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage(fragment.getString(R.string.msg_erro_apagar_notificacoes));
                fragment.fb.logEvent(fragment.getString(R.string.fb_event_notificacao_deletar_todas_click), fragment.app.buildAnalyticsParams());
                e.printStackTrace();
            }
        }
    }

}
