/*
 * Stores transaction records in TRANSACAO_NOVO, keyed by terminal and sequencial, along with
 * pending sequencials in PENDENCIA and key/value pairs in PARAMETRO, all through the application's
 * DatabaseHelper. Parametros carries the columns: ordem is TERMINAL, quantidade SEQUENCIAL, limite
 * STATUS, tipo CODIGO_MENSAGEM and descricao CRIPTOGRAMA. updateAttendance inserts a row, and
 * insertAttendance, saveAttendance and addAttendance each rewrite one column of the rows matching
 * terminal and sequencial, so a row must exist before those calls change anything. The helpers
 * from logTransaction on build a Parametros from plain values and print DatabaseException instead
 * of throwing it.
 */
package br.com.solsaza.rpc.android.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.KeyValuePair;
import br.com.solsaza.rpc.android.core.domain.Parametros;

import java.util.ArrayList;
import java.util.List;

public class SqliteTransactionDao implements AttendanceDao {
    private final DatabaseHelper helper;
	/**
	 * The shared instance, created by the first getInstance call from that call's context.
	 */
	private static SqliteTransactionDao instance;

    private SqliteTransactionDao(Context context) {
        // Takes the helper from the application object, so this DAO uses the connection the
        // application holds.
        this.helper = ((RecargaNFCApplication) context.getApplicationContext()).getRechargeService();
    }

	public static SqliteTransactionDao getInstance(Context c) {
		if (instance == null)
			instance = new SqliteTransactionDao(c);
				
		return instance;
	}
	

	
	/**
	 * Inserts a new TRANSACAO_NOVO row from five fields and leaves BUFFER_ACK null for
	 * insertAttendance to fill. Failures become DatabaseException carrying only the original
	 * message.
	 */
	@Override
	public void updateAttendance(Parametros parametros) throws DatabaseException {
		try {
			ContentValues valores = new ContentValues();
			valores.put("TERMINAL", parametros.getOrdem());
			valores.put("SEQUENCIAL", parametros.getQuantidade());
			valores.put("STATUS", parametros.getLimite());
			valores.put("CODIGO_MENSAGEM", parametros.getTipo());

			valores.put("CRIPTOGRAMA", parametros.getDescricao());
			
			this.helper.getDatabase().insert("TRANSACAO_NOVO", "", valores);
		} catch (Exception e) {
			throw new DatabaseException(e.getMessage());
		}		
	}
	
	
	/**
	 * Adds id as a SEQUENCIAL row in PENDENCIA. The same id added twice gives two rows, which
	 * getProcessIds reads back once because its query is distinct.
	 */
	@Override
	public void deleteAttendance(Integer id) throws DatabaseException {
		try {
			ContentValues valores = new ContentValues();
			valores.put("SEQUENCIAL", id);
			
			this.helper.getDatabase().insert("PENDENCIA", "", valores);
		} catch (Exception e) {
			throw new DatabaseException(e.getMessage());
		}
	}

	/**
	 * Returns a Parametros only when the distinct query yields exactly one row. No match, two
	 * differing matches, or any error gives null, and the error is only printed. Two identical
	 * rows count as one here, since distinct collapses them.
	 */
	@Override
	public Parametros findAttendance(Integer terminal, Integer sequencial) {
        Cursor c = null;
        try {
            c = helper.getDatabase().query(
                    true,
                    "TRANSACAO_NOVO",
                    null,
                    "TERMINAL=" + terminal + " AND SEQUENCIAL=" + sequencial,
                    null, null, null, null, null);
            if (c.getCount() == 1) {
                c.moveToNext();

                Parametros transacao = new Parametros();
                transacao.setOrdem(c.getInt(c.getColumnIndexOrThrow("TERMINAL")));
                transacao.setQuantidade(c.getInt(c.getColumnIndexOrThrow("SEQUENCIAL")));
                transacao.setLimite(c.getInt(c.getColumnIndexOrThrow("STATUS")));
                transacao.setTipo(c.getInt(c.getColumnIndexOrThrow("CODIGO_MENSAGEM")));
                transacao.setDescricaoSecundaria(c.getString(c.getColumnIndexOrThrow("BUFFER_ACK")));
                transacao.setDescricao(c.getString(c.getColumnIndexOrThrow("CRIPTOGRAMA")));

                return transacao;
            } else
                return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (c != null)
                c.close();
        }
	}
	
	/**
	 * Sets BUFFER_ACK from getNome() on every row matching terminal and sequencial and returns how
	 * many rows changed, which is 0 when none match. A null ordem or quantidade fails on toString
	 * and is rethrown as DatabaseException.
	 */
	@Override
	public long insertAttendance(Parametros parametros) throws DatabaseException {
		try {
			ContentValues valores = new ContentValues();
			valores.put("BUFFER_ACK", parametros.getNome());
			
			String[] _whereArgs = new String[]{
                    parametros.getOrdem().toString(),
                    parametros.getQuantidade().toString() };

			return this.helper.getDatabase().update("TRANSACAO_NOVO", valores, "TERMINAL=? AND SEQUENCIAL=?", _whereArgs);
		} catch (Exception ex) {
			throw new DatabaseException(ex.getMessage());
		}
	}

	/**
	 * Same pattern as insertAttendance, but writes STATUS from getLimite().
	 */
	@Override
	public long saveAttendance(Parametros parametros) throws DatabaseException {
		try {
			ContentValues valores = new ContentValues();
			valores.put("STATUS", parametros.getLimite());

			String[] _whereArgs = new String[]{
                    parametros.getOrdem().toString(),
                    parametros.getQuantidade().toString() };

			return this.helper.getDatabase().update("TRANSACAO_NOVO", valores, "TERMINAL=? AND SEQUENCIAL=?", _whereArgs);
		} catch (Exception ex) {
			throw new DatabaseException(ex.getMessage());
		}
	}

	/**
	 * Same pattern again, writing CRIPTOGRAMA from getDescricao().
	 */
	@Override
	public long addAttendance(Parametros parametros) throws DatabaseException {
		try {
			ContentValues valores = new ContentValues();
			valores.put("CRIPTOGRAMA", parametros.getDescricao());

			String[] _whereArgs = new String[]{
					parametros.getOrdem().toString(), 
					parametros.getQuantidade().toString() };

			return this.helper.getDatabase().update("TRANSACAO_NOVO", valores, "TERMINAL=? AND SEQUENCIAL=?", _whereArgs);
		} catch (Exception ex) {
			throw new DatabaseException(ex.getMessage());
        }
    }

    @Override
    public void clearAttendances() {
        // Empties PARAMETRO, the table that insertProcess fills.
        helper.getDatabase().execSQL("DELETE FROM PARAMETRO");
    }

    @Override
    public void insertProcess(KeyValuePair param) throws DatabaseException {
        try {
            ContentValues values = new ContentValues();
            values.put("CHAVE", param.getKey());
            values.put("VALOR", param.getValue());

            helper.getDatabase().insert("PARAMETRO", "", values);
        } catch (Exception ex) {
            throw new DatabaseException(ex.getMessage());
        }

    }

    /**
     * Collects the SEQUENCIAL values from PENDENCIA. On error the list keeps whatever was read
     * before the failure and is returned rather than thrown.
     */
    @Override
    public List<Integer> getProcessIds() {
        Cursor c = null;
        final List<Integer> ids = new ArrayList<>();

        try {
            c = helper.getDatabase().query(true, "PENDENCIA", null, null, null, null, null, null, null);
            if (c.getCount() > 0)
                while (c.moveToNext())
                    ids.add(c.getInt(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return ids;
    }

    @Override
    public void clearProcesses() {
        helper.getDatabase().execSQL("DELETE FROM PENDENCIA");
    }

    /**
     * Counts TRANSACAO_NOVO rows. count(*) without grouping returns one row, so the value is read
     * right after moveToFirst.
     */
    @Override
    public int countProcesses() {
        Cursor cursor = null;
        try {
            cursor = helper.getDatabase().rawQuery("Select count(*) FROM TRANSACAO_NOVO", null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The recharge callbacks' forms (terminal, sequencial, value) of the four TRANSACAO_NOVO
     * writes above; a DatabaseException is only printed, so the card flow goes on.
     */
    public void logTransaction(int codigoMensagem, int sequencial, String bufferAck, int status, String criptograma) {
        // The value from SecurityRPC.gTC() becomes the row's TERMINAL.
        Parametros p = transacao(br.com.solsaza.rpc.security.SecurityRPC.gTC(), sequencial);
        p.setTipo(codigoMensagem);
        p.setLimite(status);
        p.setDescricao(criptograma);
        p.setDescricaoSecundaria(bufferAck);
        try {
            // Order matters: updateAttendance inserts the row that insertAttendance then updates
            // by terminal and sequencial. Reversed, the update could match no row.
            updateAttendance(p);
            insertAttendance(p);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rewrites STATUS of the matching rows through saveAttendance, and a failure is only printed.
     */
    public void saveStatus(int terminal, int sequencial, int status) {
        Parametros p = transacao(terminal, sequencial);
        p.setLimite(status);
        try {
            saveAttendance(p);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rewrites CRIPTOGRAMA of the matching rows through addAttendance, and a failure is only
     * printed.
     */
    public void saveResultCode(int terminal, int sequencial, String criptograma) {
        Parametros p = transacao(terminal, sequencial);
        p.setDescricao(criptograma);
        try {
            addAttendance(p);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes through insertAttendance, which writes BUFFER_ACK from getNome(), not from the
     * descricaoSecundaria set here.
     */
    public void saveResponseBuffer(int terminal, int sequencial, String bufferAck) {
        Parametros p = transacao(terminal, sequencial);
        p.setDescricaoSecundaria(bufferAck);
        try {
            insertAttendance(p);
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a Parametros holding only the two keys the update methods match on, with every other
     * field left unset.
     */
    private static Parametros transacao(int terminal, int sequencial) {
        Parametros p = new Parametros();
        p.setOrdem(terminal);
        p.setQuantidade(sequencial);
        return p;
    }

    /**
     * Deletes every TRANSACAO_NOVO row. A failure is printed and rethrown unchecked as
     * RuntimeException carrying only the message.
     */
    @Override
    public void clearAll() {
        try {
            helper.getDatabase().execSQL("DELETE FROM TRANSACAO_NOVO");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex.getMessage());
        }
    }
}
