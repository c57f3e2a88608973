/*
 * Authorization request naming a tid and an order id, both null until set.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestAutorizacaoLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String tid;
	public Long idPedido;

}
