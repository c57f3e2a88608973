/*
 * Response that adds idUsuario, email, nomeUsuario and enviouSms to the inherited status fields;
 * all are null until set.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

public class UsuarioRecuperarSenhaResponse extends ResponseLojaVirtualDTO {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1936998947836454482L;

	public Integer idUsuario;
	public String email;
	public String nomeUsuario;
	public Integer enviouSms;

}
