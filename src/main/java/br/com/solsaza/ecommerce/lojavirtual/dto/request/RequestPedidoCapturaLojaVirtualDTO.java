/*
 * Adds hashPedido and checksum; its Integer codigoTerminal hides the inherited Long field of the
 * same name.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestPedidoCapturaLojaVirtualDTO extends RequestLojaVirtualDTO {
	public String hashPedido;
	public Integer codigoTerminal;
	public String checksum;
}
