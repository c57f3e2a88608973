package br.com.solsaza.ecommerce.exception;

/**
 * Base of the ecommerce errors: the system that failed and the error code (EcommerceErro). It is
 * unchecked, so HTTPCommunication.getResponseBody throws it while declaring only IOException.
 */
public class EcommerceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int idSistema;
	private int idErro;

	public EcommerceException() {
	}

	public EcommerceException(String msg) {
		super(msg);
	}

	public EcommerceException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public EcommerceException(String msg, Integer idErro) {
		super(msg);
		this.idErro = idErro;
	}

	public EcommerceException(String msg, Throwable cause, Integer idErro) {
		super(msg, cause);
		this.idErro = idErro;
	}

	public EcommerceException(String msg, Integer idSistema, Integer idErro) {
		super(msg);
		this.idSistema = idSistema;
		this.idErro = idErro;
	}

	public EcommerceException(String msg, Throwable cause, Integer idSistema, Integer idErro) {
		super(msg, cause);
		this.idSistema = idSistema;
		this.idErro = idErro;
	}

	public EcommerceException(Throwable cause, Integer idSistema, Integer idErro) {
		super(cause);
		this.idSistema = idSistema;
		this.idErro = idErro;
	}

	public int getIdSistema() {
		return idSistema;
	}

	public int getIdErro() {
		return idErro;
	}

}
