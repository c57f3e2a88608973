/*
 * Stores notifications in the NOTIFICACAO SQLite table and maps its rows to Notificacao objects,
 * with LIDA holding the read flag as 1 or 0. A single shared instance takes its DatabaseHelper
 * from the application object. Inserts write the text fields and the read flag, updateReadStatus
 * changes that flag by _id, getAll lists rows with unread ones first, and deleteRead prunes read
 * rows older than a day. Most methods rethrow failures as DatabaseException with the original
 * message.
 */
package br.com.solsaza.rpc.android.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.Notificacao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationDao implements NotificationRepository {

    /**
     * Built on the first getInstance call; any Context passed to later calls is ignored.
     */
    private static NotificationDao instance;
    private final DatabaseHelper dbHelper;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private NotificationDao(final Context context) {
        dbHelper = ((RecargaNFCApplication) context.getApplicationContext()).getRechargeService();
    }

    public static NotificationDao getInstance(final Context context) {
        if (instance == null) {
            instance = new NotificationDao(context);
        }
        return instance;
    }

    @Override
    public long countUnread() throws DatabaseException {
        try {
            // Counts rows whose LIDA equals 0, passing the value as a bound argument; an empty
            // table gives 0.
            return DatabaseUtils.queryNumEntries(dbHelper.getDatabase(),
                    "NOTIFICACAO",
                    "LIDA=?",
                    new String[]{"0"});
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    @Override
    public void deleteAll() throws DatabaseException {
        // Clears every row, then drops the table's sqlite_sequence entry so that AUTOINCREMENT _id
        // values start again.
        dbHelper.getDatabase().execSQL("DELETE FROM NOTIFICACAO");
        dbHelper.getDatabase().execSQL("delete from sqlite_sequence where name='NOTIFICACAO'");
    }

    @Override
    public void delete2(final Notificacao notificationClass) throws DatabaseException {
        try {
            String[] arrayOfString = new String[1];
            // Deletes by the _id from getIdNotificacao; an id with no matching row changes nothing
            // and raises no error.
            arrayOfString[0] = String.valueOf(notificationClass.getIdNotificacao());
            dbHelper.getDatabase().delete(
                    "NOTIFICACAO",
                    "_id=?",
                    arrayOfString);
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    // Removes read notifications received more than a day ago
    @Override
    public void deleteRead() {
        // datetime('now','-1 days') yields UTC text in YYYY-MM-DD HH:MM:SS form and the comparison
        // is textual, so only DATA_RECEBIMENTO values stored in that form are matched. Unread rows
        // are kept regardless of their age.
        dbHelper.getDatabase().execSQL("DELETE FROM NOTIFICACAO"
                + " WHERE DATA_RECEBIMENTO <= datetime"
                + "('now','-1 days') AND "
                + "LIDA=1");
    }

    @Override
    public List<Notificacao> getAll() throws DatabaseException {
        List<Notificacao> list = new ArrayList<Notificacao>();
        Cursor localCursor = null;
        try {
            // DATA_RECEBIMENTO comes back already formatted as day/month/year text under its own
            // name, so setData receives a display string. Ordering by LIDA puts unread rows (0)
            // before read rows (1), with the oldest first in each group. The order clause names
            // NOTIFICACAO.DATA_RECEBIMENTO so it sorts on the stored value, not the formatted
            // alias, which would sort by day of month first.
            localCursor = dbHelper.getDatabase().query(
                    false, "NOTIFICACAO",
                    new String[]{"_id",
                            "CODIGO_NOTIFICACAO",
                            "TITULO",
                            "MENSAGEM",
                            "SUBTITULO",
                            "LIDA",
                            "ACAO",
                            "TIPO",
                            "strftime('%d/%m/%Y',DATA_RECEBIMENTO) AS DATA_RECEBIMENTO"}
                    , null, null, null, null,
                    "LIDA,NOTIFICACAO.DATA_RECEBIMENTO", null);

            if (localCursor == null) {
                throw new DatabaseException("Notificações não encontradas.");
            }
            // moveToFirst is false on an empty table, so an empty list is returned.
            if (localCursor.moveToFirst()) {
                do {
                    Notificacao notificationItem = new Notificacao();
                    notificationItem.setIdNotificacao(localCursor.getLong(
                            localCursor.getColumnIndex("_id")));
                    notificationItem.setCdNotificacao(localCursor.getLong(
                            localCursor.getColumnIndex("CODIGO_NOTIFICACAO")));
                    notificationItem.setTitulo(localCursor.getString(
                            localCursor.getColumnIndex("TITULO")));
                    notificationItem.setSubtitulo(localCursor.getString(
                            localCursor.getColumnIndex("SUBTITULO")));
                    notificationItem.setMensagem(localCursor.getString(
                            localCursor.getColumnIndex("MENSAGEM")));
                    notificationItem.setData(localCursor.getString(
                            localCursor.getColumnIndex("DATA_RECEBIMENTO")));
                    // LIDA is stored as an integer, and only the value 1 reads as true.
                    notificationItem.setLida(localCursor.getInt(
                            localCursor.getColumnIndex("LIDA")) == 1);
                    notificationItem.setAcao(localCursor.getString(
                            localCursor.getColumnIndex("ACAO")));
                    notificationItem.setTipo(localCursor.getString(
                            localCursor.getColumnIndex("TIPO")));
                    list.add(notificationItem);
                } while (localCursor.moveToNext());
            }

            return list;
        } catch (Exception ex) {
            throw new DatabaseException(ex.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
    }

    @Override
    public void insert2(final Notificacao notificationClass) throws DatabaseException {
        try {
            // _id, CODIGO_NOTIFICACAO and DATA_RECEBIMENTO are not put here, so the table
            // definition decides their values.
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("TITULO",
                    notificationClass.getTitulo());
            contentvalues.put("SUBTITULO",
                    notificationClass.getSubtitulo());
            contentvalues.put("MENSAGEM",
                    notificationClass.getMensagem());
            contentvalues.put("TIPO", notificationClass.getTipo());
            contentvalues.put("ACAO", notificationClass.getAcao());
            contentvalues.put("LIDA",
                    notificationClass.isLida() ? 1 : 0);
            dbHelper.getDatabase().insert("NOTIFICACAO", "", contentvalues);
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    @Override
    public void updateReadStatus(final Notificacao notificationItem, final boolean status)
            throws DatabaseException {
        try {
            ContentValues localContentValues = new ContentValues();
            // Writes 1 for read and 0 for unread, which are the values countUnread and getAll
            // depend on.
            localContentValues.put("LIDA",
                    status ? 1 : 0);
            String[] arrayOfString = new String[1];
            arrayOfString[0] = String.valueOf(notificationItem.getIdNotificacao());
            // Matches on _id only; no other field of notificationItem is written.
            dbHelper.getDatabase().update("NOTIFICACAO",
                    localContentValues, "_id=?",
                    arrayOfString);
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

}
