/*
 * Password-recovery request whose integer acao, 0 by default, travels with the email, password and
 * token strings.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class UsuarioRecuperarSenhaRequest extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = 1936998947836454482L;

	public int acao;
	
	public String email;
	
	public String senha;
	
	public String token;
}
