/*
 * Checked exception for NFC recharge failures; each constructor passes its message and/or cause
 * straight to Exception, so throwers must declare it.
 */
package br.com.solsaza.mobileservercommons.exception;

public class RecargaNfcException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecargaNfcException() {
		super();
	}

	public RecargaNfcException(String message, Throwable cause) {
		super(message, cause);
	}

	public RecargaNfcException(String message) {
		super(message);
	}

	public RecargaNfcException(Throwable cause) {
		super(cause);
	}

}
