/*
 * Checked exception for business-rule failures in NFC recharge; its constructors forward message
 * and cause directly to Exception and add no state.
 */
package br.com.solsaza.mobileservercommons.exception;

public class RecargaNfcBusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecargaNfcBusinessException() {
		super();
	}

	public RecargaNfcBusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public RecargaNfcBusinessException(String message) {
		super(message);
	}

	public RecargaNfcBusinessException(Throwable cause) {
		super(cause);
	}

}
