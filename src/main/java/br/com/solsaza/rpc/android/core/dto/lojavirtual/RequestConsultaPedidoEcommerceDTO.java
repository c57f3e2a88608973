/*
 * Order query carrying an order id and an order hash, both null until set.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestConsultaPedidoEcommerceDTO extends RequestLojaVirtualDTO {

	public Long idPedido;
	public String hashPedido;
	
}
