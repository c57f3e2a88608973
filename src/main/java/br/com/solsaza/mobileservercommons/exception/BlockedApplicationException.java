/*
 * Checked exception for a blocked application; each constructor only forwards its message and/or
 * cause to Exception, so callers must catch or declare it.
 */
package br.com.solsaza.mobileservercommons.exception;

public class BlockedApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public BlockedApplicationException() {
		super();
	}

	public BlockedApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlockedApplicationException(String message) {
		super(message);
	}

	public BlockedApplicationException(Throwable cause) {
		super(cause);
	}

}
