/*
 * Carries email, name and Facebook id strings, all null until set, along with the base request
 * fields.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestUsuarioFacebookDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = 4800245004901490491L;
	
	public String email;
	public String nome;
	public String idFacebook;
	
	
}
