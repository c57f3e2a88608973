/*
 * Capture request that names the order only by its hash.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestPedidoCapturaLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String hashPedido;

}
