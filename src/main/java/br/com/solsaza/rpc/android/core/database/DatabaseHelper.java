/*
 * Creates and migrates the app's SQLite database "RecargaNFC" at schema version 8 and hands out
 * one writable connection. The constructor opens that connection at once, which makes the
 * framework run onCreate on a fresh install or onUpgrade on an older stored version. getDatabase
 * reopens the connection if close has shut it. onUpgrade reads the application's preferences, so
 * the app field must be set before the first open.
 */
package br.com.solsaza.rpc.android.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The one connection handed out by getDatabase; it is replaced by a new one whenever it is
	 * found closed.
	 */
	private SQLiteDatabase db;
	private RecargaNFCApplication app;

	public DatabaseHelper(Context context) {
        super(context, "RecargaNFC", null, 8);

    	if (this.db != null && this.db.isOpen())
    		this.db.close();

        // Must come before getWritableDatabase below, because that call may run onUpgrade, whose
        // last step writes a preference through app.
        this.app = (RecargaNFCApplication) context.getApplicationContext();
        this.db = this.getWritableDatabase();
    }
	
	/**
	 * Reopens the connection after close(); it is reached only through the synchronized
	 * getDatabase, so a reopen cannot interleave with close on this instance.
	 */
	private void ensureOpen()
	{
		if (!this.db.isOpen())
			this.db = this.getWritableDatabase();
	}

	public synchronized SQLiteDatabase getDatabase() {
		this.ensureOpen();
		return this.db;
	}
	
	
	/**
	 * Closes only the connection held in db, and a later getDatabase call opens a new one, so
	 * closing here is not final.
	 */
	@Override
	public synchronized void close() {
		if (this.db != null && this.db.isOpen())
			this.db.close();
	}

	
	/**
	 * Runs when no database file exists yet. Each table is dropped before it is created, so a
	 * second run leaves nine empty tables rather than failing on an existing one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS PARAMETRO");
		db.execSQL("CREATE TABLE PARAMETRO (CHAVE TEXT, VALOR TEXT);");

		db.execSQL("DROP TABLE IF EXISTS TRANSACAO_NOVO");
		db.execSQL("CREATE TABLE TRANSACAO_NOVO (TERMINAL INTEGER, SEQUENCIAL INTEGER, STATUS INTEGER, CODIGO_MENSAGEM INTEGER, BUFFER_ACK TEXT, CRIPTOGRAMA TEXT);");

		db.execSQL("DROP TABLE IF EXISTS INBOX");
		db.execSQL("CREATE TABLE INBOX (CODIGO_MENSAGEM INTEGER,COMPLEMENTO STRING);");

		db.execSQL("DROP TABLE IF EXISTS PENDENCIA");
		db.execSQL("CREATE TABLE PENDENCIA (SEQUENCIAL INTEGER);");

		db.execSQL("DROP TABLE IF EXISTS COMUNICADO");
		db.execSQL("CREATE TABLE COMUNICADO (TIPO TEXT, TITULO TEXT, TEXTO TEXT);");

		db.execSQL("DROP TABLE IF EXISTS SEQUENCIAL");
		db.execSQL("CREATE TABLE SEQUENCIAL (SEQUENCIAL INTEGER);");

		db.execSQL("DROP TABLE IF EXISTS ATENDIMENTO_ACAO");
		db.execSQL("CREATE TABLE ATENDIMENTO_ACAO(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, ID_ACAO INTEGER NOT NULL,DS_ACAO TEXT, TP_ACAO TEXT,TM_RESP INTEGER,TP_ENTRADA TEXT);");

		db.execSQL("DROP TABLE IF EXISTS ATENDIMENTO_RESPOSTA");
		db.execSQL("CREATE TABLE ATENDIMENTO_RESPOSTA(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, FK_ID_ACAO INTEGER NOT NULL,ID_RESPOSTA INTEGER,DS_RESPOSTA TEXT ,ID_PROCESSO	INTEGER, ID_PROXIMA_ACAO INTEGER,TP_RESPOSTA INTEGER);");

		db.execSQL("DROP TABLE IF EXISTS NOTIFICACAO");
		// DATA_RECEBIMENTO is filled with the insert time when an insert leaves it out.
		db.execSQL("CREATE TABLE NOTIFICACAO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,CODIGO_NOTIFICACAO INTEGER,DATA_RECEBIMENTO DATE DEFAULT CURRENT_TIMESTAMP, TIPO TEXT, TITULO TEXT,MENSAGEM TEXT, SUBTITULO TEXT,LIDA INTEGER,ACAO TEXT);");

	}
	

	/**
	 * Steps are ordered by the stored version they start from, and each step drops and recreates
	 * its tables, so their rows are lost. For example, oldVersion 6 recreates ATENDIMENTO_ACAO,
	 * ATENDIMENTO_RESPOSTA and NOTIFICACAO, falls to 7 to recreate TRANSACAO_NOVO, then falls to 8
	 * to set VERSAO_ATENDIMENTO. Versions below 3 match no case and change nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Cases fall through so every step from the old version onward is applied.
		switch(oldVersion)
		{
			case 3:
				db.execSQL("ALTER TABLE TRANSACAO_NOVO ADD COLUMN BUFFER_ACK TEXT");
			case 4:
				db.execSQL("DROP TABLE IF EXISTS TRANSACAO_NOVO");
				db.execSQL("CREATE TABLE TRANSACAO_NOVO (TERMINAL INTEGER, SEQUENCIAL INTEGER, STATUS INTEGER, CODIGO_MENSAGEM INTEGER, BUFFER_ACK TEXT, CRIPTOGRAMA TEXT);");
			case 5:
				db.execSQL("DROP TABLE IF EXISTS TRANSACAO_NOVO");
				db.execSQL("CREATE TABLE TRANSACAO_NOVO (TERMINAL INTEGER, SEQUENCIAL INTEGER, STATUS INTEGER, CODIGO_MENSAGEM INTEGER, BUFFER_ACK TEXT, CRIPTOGRAMA TEXT);");
			case 6:
				db.execSQL("DROP TABLE IF EXISTS ATENDIMENTO_ACAO");
				db.execSQL("CREATE TABLE ATENDIMENTO_ACAO(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, ID_ACAO INTEGER NOT NULL,DS_ACAO TEXT, TP_ACAO TEXT,TM_RESP INTEGER,TP_ENTRADA TEXT);");
				
				db.execSQL("DROP TABLE IF EXISTS ATENDIMENTO_RESPOSTA");
				db.execSQL("CREATE TABLE ATENDIMENTO_RESPOSTA(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, FK_ID_ACAO INTEGER NOT NULL,ID_RESPOSTA INTEGER,DS_RESPOSTA TEXT ,ID_PROCESSO	INTEGER, ID_PROXIMA_ACAO INTEGER,TP_RESPOSTA INTEGER);");
				
				db.execSQL("DROP TABLE IF EXISTS NOTIFICACAO");
				db.execSQL("CREATE TABLE NOTIFICACAO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,CODIGO_NOTIFICACAO INTEGER,DATA_RECEBIMENTO DATE DEFAULT CURRENT_TIMESTAMP, TIPO TEXT, TITULO TEXT,MENSAGEM TEXT, SUBTITULO TEXT,LIDA INTEGER,ACAO TEXT);");
			case 7:
				db.execSQL("DROP TABLE IF EXISTS TRANSACAO_NOVO");
				db.execSQL("CREATE TABLE TRANSACAO_NOVO (TERMINAL INTEGER, SEQUENCIAL INTEGER, STATUS INTEGER, CODIGO_MENSAGEM INTEGER, BUFFER_ACK TEXT, CRIPTOGRAMA TEXT);");
			case 8:
				// Every case from 3 on falls through to here after its table steps.
				app.getAppPreferences().putStringPreference("VERSAO_ATENDIMENTO","0");
				break;
			default:
				break;
		}
	}
	
}
