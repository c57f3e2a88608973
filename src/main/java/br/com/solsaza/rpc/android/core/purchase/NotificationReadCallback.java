/*
 * Marks the tapped notification as read, both on the in-memory object and through the DAO, then
 * reloads the list. The ok status, the cleared error and the analytics event come before the
 * database update. If updateReadStatus throws, the status is overwritten with a failure status and
 * message, and the same event is logged a second time. A negative position, such as -1 for a row
 * that is no longer bound, is ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.domain.Notificacao;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.nosso.R;

final class NotificationReadCallback implements OnNotificationClickListener {
        final NotificationsFragment fragment;

        NotificationReadCallback(NotificationsFragment activity) {
            this.fragment = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (position >= 0) {
                Notificacao msg = fragment.notifications.get(position);
                // The in-memory flag is set before the database write and is not reverted if the
                // write fails.
                msg.setLida(true);
                try {
                    fragment.app.setStatus(fragment.getString(R.string.status_ok));
                    fragment.app.setErrorMessage(null);
                    fragment.fb.logEvent(fragment.getString(R.string.fb_event_notificacao_lida), fragment.app.buildAnalyticsParams());
                    fragment.dao.updateReadStatus(msg, true);
                    fragment.reloadNotifications();
                } catch (DatabaseException e) {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage(fragment.getString(R.string.msg_erro_apagar_notificacao));
                    fragment.fb.logEvent(fragment.getString(R.string.fb_event_notificacao_lida), fragment.app.buildAnalyticsParams());
                    e.printStackTrace();
                }
            }
        }

}
