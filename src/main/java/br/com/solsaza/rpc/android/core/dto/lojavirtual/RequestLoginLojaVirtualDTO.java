/*
 * Login request whose constructor sets hashSessaoLogin to "", so the field is non-null unless
 * reassigned.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestLoginLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String hashSessaoLogin;

	public RequestLoginLojaVirtualDTO() {
		this.hashSessaoLogin = "";
	}
	
}
