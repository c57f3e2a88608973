/*
 * Checked exception for mobile messaging errors; its four constructors only forward message and
 * cause to Exception and keep no extra state.
 */
package br.com.solsaza.mobileservercommons.exception;

public class SComMobileException extends Exception {

	private static final long serialVersionUID = 1L;

	public SComMobileException() {
		super();
	}

	public SComMobileException(String message, Throwable cause) {
		super(message, cause);
	}

	public SComMobileException(String message) {
		super(message);
	}

	public SComMobileException(Throwable cause) {
		super(cause);
	}

}
