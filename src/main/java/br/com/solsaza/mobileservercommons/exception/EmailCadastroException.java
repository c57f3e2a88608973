/*
 * Checked exception named for e-mail registration problems; each constructor only hands its
 * message and/or cause to Exception, so it must be declared.
 */
package br.com.solsaza.mobileservercommons.exception;

public class EmailCadastroException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmailCadastroException() {
		super();
	}

	public EmailCadastroException(String message, Throwable cause) {
		super(message, cause);
	}

	public EmailCadastroException(String message) {
		super(message);
	}

	public EmailCadastroException(Throwable cause) {
		super(cause);
	}

}
