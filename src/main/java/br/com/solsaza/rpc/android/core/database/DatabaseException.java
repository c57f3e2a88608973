/*
 * Checked exception that AttendanceStore and NotificationDao throw, usually carrying the message
 * of an exception they caught.
 */
package br.com.solsaza.rpc.android.core.database;

@SuppressWarnings("unused")
public class DatabaseException extends Exception {

    private static final long serialVersionUID = 9070119533159738076L;

    public DatabaseException() {
        super();
    }

    public DatabaseException(final String string) {
        super(string);
    }

}
