/*
 * Reads and writes SQLite rows for actions (ATENDIMENTO_ACAO) and their responses
 * (ATENDIMENTO_RESPOSTA), maps them to Agendamento and Resumo objects, and exposes transaction
 * control on the same database. One shared instance holds the DatabaseHelper taken from the
 * application object, and every method reaches the database through its getDatabase(). Each insert
 * method writes the same column-to-property mapping that its find or list counterpart reads, so a
 * row written by insertAction reads back the same way through findAction. Failures inside the
 * query and insert methods are rethrown as DatabaseException carrying only the original message.
 */
package br.com.solsaza.rpc.android.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.Agendamento;
import br.com.solsaza.rpc.android.core.domain.Resumo;

import java.util.ArrayList;
import java.util.List;

/**
 * Transactions are driven by three calls in order on one thread: beginTransaction begins,
 * setTransactionSuccessful marks success, endTransaction ends. Work done between them commits
 * only if setTransactionSuccessful ran.
 */
public class AttendanceStore implements ServiceDao {

    /**
     * Created on the first getInstance call; any Context passed after that is ignored, because the
     * existing instance is returned.
     */
    private static AttendanceStore instance;
    private final DatabaseHelper dbHelper;
    private AttendanceStore(final Context context) {
        // The application context must be a RecargaNFCApplication, otherwise this cast throws
        // ClassCastException during construction.
        dbHelper = ((RecargaNFCApplication) context.getApplicationContext()).getRechargeService();
    }

    public static AttendanceStore getInstance(final Context context) {
        if (instance == null) {
            instance = new AttendanceStore(context);
        }
        return instance;
    }

    // Begins a database transaction
    @Override
    public void beginTransaction() {
        // Must be matched by endTransaction on the same thread. Android allows nesting, and a
        // rollback in any inner level rolls back the whole outer transaction.
        dbHelper.getDatabase().beginTransactionWithListener(new EmptyTransactionListener(this));
    }

    @Override
    public void clearActions() {
        // Deletes every action, then removes the table's sqlite_sequence row so that SQLite
        // restarts AUTOINCREMENT numbering for the next insert.
        dbHelper.getDatabase().execSQL("DELETE FROM ATENDIMENTO_ACAO");
        dbHelper.getDatabase().execSQL("delete from sqlite_sequence where name='ATENDIMENTO_ACAO'");
    }

    @Override
    public void clearResponses() {
        // This is the same two-step clear as clearActions, applied to responses.
        dbHelper.getDatabase().execSQL("DELETE FROM ATENDIMENTO_RESPOSTA");
        dbHelper.getDatabase().execSQL(
                "delete from sqlite_sequence where name='ATENDIMENTO_RESPOSTA'");
    }

    // Ends the current database transaction
    @Override
    public void endTransaction() throws DatabaseException {
        // Without a prior setTransactionSuccessful, everything done since beginTransaction is
        // rolled back.
        dbHelper.getDatabase().endTransaction();
    }

    @Override
    public Agendamento findAction(long id) throws DatabaseException {
        Agendamento action = null;
        Cursor localCursor = null;
        try {
            // The id is joined into the WHERE clause as a quoted literal, so id 42 becomes
            // ID_ACAO='42'; the leading true makes the query DISTINCT.
            localCursor = AttendanceStore.this.dbHelper.getDatabase().query(true,
                    "ATENDIMENTO_ACAO", new String[]{"ID_ACAO",
                            "DS_ACAO", "TP_ACAO", "TP_ENTRADA", "TM_RESP"}, "ID_ACAO='" + id
                            + "'", null, null, null, null, null);
            action = new Agendamento();
            // Zero matching rows and several matching rows both count as not found; this exception
            // is caught below and rethrown as a new DatabaseException with the same message.
            if (localCursor.getCount() != 1) {
                throw new DatabaseException("Ação não encontrada.");
            }
            // Moves from before the first row to the single row; the result is not checked because
            // the count above is exactly 1.
            localCursor.moveToNext();
            // The mapping mirrors insertAction: ID_ACAO to inicio, DS_ACAO to nome, TP_ACAO to
            // status, TM_RESP to fim, and TP_ENTRADA to observacao. getColumnIndexOrThrow raises
            // IllegalArgumentException for a missing column, which the catch wraps.
            action.setInicio(localCursor.getLong(localCursor
                    .getColumnIndexOrThrow("ID_ACAO")));
            action.setNome(localCursor.getString(localCursor
                    .getColumnIndexOrThrow("DS_ACAO")));
            action.setStatus(localCursor.getString(localCursor
                    .getColumnIndexOrThrow("TP_ACAO")));
            action.setFim(localCursor.getLong(localCursor
                    .getColumnIndexOrThrow("TM_RESP")));
            action.setObservacao(localCursor.getString(localCursor
                    .getColumnIndexOrThrow("TP_ENTRADA")));
        } catch (Exception ex) {
            // Wraps any exception, including the DatabaseException above, keeping only its
            // message; the original exception is not attached as the cause.
            throw new DatabaseException(ex.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return action;
    }

    @Override
    public List<Resumo> listResponses(long itemId) throws DatabaseException {
        Cursor localCursor = null;
        Agendamento action = new Agendamento();
        List<Resumo> localArrayList = new ArrayList<Resumo>();
        try {
            // Selects every response whose FK_ID_ACAO equals the action id, given as a quoted
            // literal, with DISTINCT applied over all six columns.
            localCursor = dbHelper.getDatabase().query(true,
                    "ATENDIMENTO_RESPOSTA", new String[]{"FK_ID_ACAO",
                            "DS_RESPOSTA", "ID_PROCESSO",
                            "ID_PROXIMA_ACAO", "ID_RESPOSTA", "TP_RESPOSTA"}, "FK_ID_ACAO='"
                            + itemId + "'", null, null, null, null, null);
            if (localCursor == null) {
                throw new DatabaseException("Respostas não encontradas.");
            }
            // moveToFirst is false on an empty result, so an action with no responses yields an
            // empty list rather than an exception.
            if (localCursor.moveToFirst()) {
                do {
                    Resumo itemResponseClass = new Resumo();
                    // The mapping mirrors insertResponse: FK_ID_ACAO to idItem, DS_RESPOSTA to
                    // descricao, ID_PROCESSO to valorInicial read as an int, ID_PROXIMA_ACAO to
                    // valorAtual, ID_RESPOSTA to valorLimite, and TP_RESPOSTA to valorDisponivel.
                    itemResponseClass
                            .setIdItem(localCursor.getLong(localCursor.getColumnIndex("FK_ID_ACAO")));
                    itemResponseClass
                            .setDescricao(localCursor.getString(localCursor.getColumnIndex("DS_RESPOSTA")));
                    itemResponseClass.setValorInicial(localCursor
                            .getInt(localCursor.getColumnIndex("ID_PROCESSO")));
                    itemResponseClass.setValorAtual(localCursor.getLong(localCursor
                            .getColumnIndex("ID_PROXIMA_ACAO")));
                    itemResponseClass.setValorLimite(localCursor.getLong(localCursor
                            .getColumnIndex("ID_RESPOSTA")));
                    itemResponseClass.setValorDisponivel(localCursor.getLong(localCursor
                            .getColumnIndex("TP_RESPOSTA")));
                    localArrayList.add(itemResponseClass);
                } while (localCursor.moveToNext());
            }
            return localArrayList;
        } catch (Exception ex) {
            throw new DatabaseException(ex.getMessage());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
    }

    @Override
    public void insertAction(Agendamento action) throws DatabaseException {
        try {
            ContentValues localContentValues = new ContentValues();
            // Writes the mapping that findAction reads; ID_ACAO comes from inicio, so the caller
            // supplies the key instead of SQLite assigning it.
            localContentValues.put("ID_ACAO", action.getInicio());
            localContentValues.put("DS_ACAO", action.getNome());
            localContentValues.put("TP_ACAO", action.getStatus());
            localContentValues.put("TM_RESP", action.getFim());
            localContentValues.put("TP_ENTRADA", action.getObservacao());
            // SQLiteDatabase.insert returns -1 when the row cannot be written, for example on a
            // constraint violation, rather than throwing.
            if (dbHelper.getDatabase().insert("ATENDIMENTO_ACAO", "",
                    localContentValues) == -1) {
                throw new DatabaseException("Falha ao inserir ação.");
            }
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    @Override
    public void insertResponse(Resumo item)
            throws DatabaseException {
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("FK_ID_ACAO", item.getIdItem());
            localContentValues.put("DS_RESPOSTA", item.getDescricao());
            // valorInicial is stored widened to Long, but listResponses reads ID_PROCESSO back
            // with getInt, so it round-trips as an int.
            localContentValues.put("ID_PROCESSO",
                    Long.valueOf(item.getValorInicial()));
            localContentValues.put("ID_PROXIMA_ACAO",
                    item.getValorAtual());
            localContentValues.put("ID_RESPOSTA",
                    item.getValorLimite());
            localContentValues.put("TP_RESPOSTA",
                    item.getValorDisponivel());
            // As in insertAction, a -1 row id becomes a DatabaseException, which the catch below
            // rewraps with the same message.
            if (dbHelper.getDatabase().insert("ATENDIMENTO_RESPOSTA", "",
                    localContentValues) == -1) {
                throw new DatabaseException("Falha ao inserir resposta.");
            }
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    // Marks the current database transaction as successful
    @Override
    public void setTransactionSuccessful() {
        // After this call, endTransaction commits. Marking the same transaction successful a second
        // time throws IllegalStateException.
        dbHelper.getDatabase().setTransactionSuccessful();
    }

}
