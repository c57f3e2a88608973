/*
 * Checked exception named for CPF registration problems; its constructors pass message and cause
 * unchanged to Exception, adding no fields of their own.
 */
package br.com.solsaza.mobileservercommons.exception;

public class CPFCadastroException extends Exception {

	private static final long serialVersionUID = 1L;

	public CPFCadastroException() {
		super();
	}

	public CPFCadastroException(String message, Throwable cause) {
		super(message, cause);
	}

	public CPFCadastroException(String message) {
		super(message);
	}

	public CPFCadastroException(Throwable cause) {
		super(cause);
	}

}
