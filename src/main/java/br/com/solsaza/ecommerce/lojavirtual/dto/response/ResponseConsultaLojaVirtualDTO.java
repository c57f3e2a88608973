/*
 * Extends ResponseLojaVirtualDTO with an order id, a payment status, and the order status as a
 * code and as text.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseConsultaLojaVirtualDTO extends ResponseLojaVirtualDTO
{
	public Integer	idPedido;
	public Integer	statusPagamento;
	public Integer	idStatusPedido;
	public String	statusPedido;
}
