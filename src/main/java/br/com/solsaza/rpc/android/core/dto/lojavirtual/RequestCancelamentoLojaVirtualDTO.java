/*
 * Cancellation request naming a tid and an order id, both null until set.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestCancelamentoLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String tid;
	public Long idPedido;
	
}
