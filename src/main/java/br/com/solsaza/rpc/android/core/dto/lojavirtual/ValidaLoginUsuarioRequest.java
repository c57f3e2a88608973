/*
 * Login check carrying email, password and an operation id that may be null.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class ValidaLoginUsuarioRequest extends RequestLojaVirtualDTO {

	public String email;
	public String senha;
	public Integer idOperacao;
	
	
}
