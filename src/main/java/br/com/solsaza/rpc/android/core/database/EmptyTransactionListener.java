/*
 * Implements SQLiteTransactionListener with callbacks that do nothing on begin, commit or
 * rollback, and keeps only the AttendanceStore it was given.
 */
package br.com.solsaza.rpc.android.core.database;

import android.database.sqlite.SQLiteTransactionListener;

final class EmptyTransactionListener implements SQLiteTransactionListener {
    final AttendanceStore session;

    EmptyTransactionListener(AttendanceStore store)
    {
        session = store;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onCommit() {
    }

    @Override
    public void onRollback() {

    }
}
