/*
 * Request that adds a token string to the inherited base fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

public class UsuarioConfirmaCadastroRequest extends RequestLojaVirtualDTO {

	public String token;

}
