/*
 * Extends ResponseLojaVirtualDTO with the id, hash, status, payment form and boleto line of a
 * newly created order.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseGeraPedidoLojaVirtualDTO extends ResponseLojaVirtualDTO
{
	public Long		idPedido;
	public String	hashPedido;
	public String	statusPedido;
	public Integer	idStatus;
	public Integer	idFormaPagamento;
	public String	linhaDigitavelBoleto;

}
