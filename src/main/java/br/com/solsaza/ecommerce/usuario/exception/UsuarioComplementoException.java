/*
 * Exception raised when a user's registration still needs completing; it carries the user id and
 * the FALTA_COMPLEMENTAR_CADASTRO error code.
 */
package br.com.solsaza.ecommerce.usuario.exception;

import br.com.solsaza.ecommerce.exception.EcommerceErro;
import br.com.solsaza.ecommerce.exception.MobileServerException;

public class UsuarioComplementoException extends MobileServerException {


	private static final long serialVersionUID = 4067340147158492703L;
	
	private int idUsuario;

	public UsuarioComplementoException( int idUsuario) {
		// Passes a fixed message, 50 and the enum's error code to the superclass.
		super("Falta complementar o cadastro", 50, EcommerceErro.FALTA_COMPLEMENTAR_CADASTRO.codigoErro);
		this.idUsuario = idUsuario;
	}

	// status and code are always taken from FALTA_COMPLEMENTAR_CADASTRO
	public UsuarioComplementoException(String mensagem, Integer statusErro, Integer codigoErro) {
		// idUsuario is not assigned here and keeps its default 0, so getIdUsuario returns 0 for
		// exceptions built this way.
		super(mensagem, EcommerceErro.FALTA_COMPLEMENTAR_CADASTRO.codigoErro, EcommerceErro.FALTA_COMPLEMENTAR_CADASTRO.codigoErro);
	}

	public int getIdUsuario() {
		return idUsuario;
	}

}
