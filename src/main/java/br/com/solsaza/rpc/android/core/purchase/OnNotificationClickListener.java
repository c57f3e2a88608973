/*
 * Callback for a tap on a notification row, given the tapped view and its adapter position;
 * NotificationsFragment supplies a NotificationReadCallback for it.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

public interface OnNotificationClickListener {

    void onItemClick(View v, int pos);
}
