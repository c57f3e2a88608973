/*
 * Checked exception named for user registration problems; each constructor hands message and/or
 * cause unchanged to Exception, so callers must catch it.
 */
package br.com.solsaza.mobileservercommons.exception;

public class UsuarioCadastroException extends Exception {

	private static final long serialVersionUID = 1L;

	public UsuarioCadastroException() {
		super();
	}

	public UsuarioCadastroException(String message, Throwable cause) {
		super(message, cause);
	}

	public UsuarioCadastroException(String message) {
		super(message);
	}

	public UsuarioCadastroException(Throwable cause) {
		super(cause);
	}

}
