/*
 * Request that adds an email address to the inherited base fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

public class UsuarioCadastroEnvioTokenRequest extends RequestLojaVirtualDTO {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = -3865735808813072948L;

	public String email;

}
