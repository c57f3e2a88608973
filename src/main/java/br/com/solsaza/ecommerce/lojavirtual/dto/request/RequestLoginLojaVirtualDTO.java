/*
 * Adds a login session hash that starts empty; its primitive codigoTerminal hides the inherited
 * Long field.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestLoginLojaVirtualDTO extends RequestLojaVirtualDTO {
	public long codigoTerminal;
	public String hashSessaoLogin = "";
}
