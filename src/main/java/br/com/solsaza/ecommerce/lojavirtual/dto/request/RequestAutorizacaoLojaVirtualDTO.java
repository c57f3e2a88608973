/*
 * Request that adds tid and idPedido to the base fields; both are null until set.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestAutorizacaoLojaVirtualDTO extends RequestLojaVirtualDTO {
	public String tid;
	public Long idPedido;
}
