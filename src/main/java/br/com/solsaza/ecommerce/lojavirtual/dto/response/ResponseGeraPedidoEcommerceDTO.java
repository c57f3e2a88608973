/*
 * Extends ResponseLojaVirtualDTO with only an order id, held as an Integer.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseGeraPedidoEcommerceDTO extends ResponseLojaVirtualDTO
{
	public Integer	idPedido;
}
