/*
 * Request that carries tid and idPedido on top of the base fields; both are null until set.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestCancelamentoLojaVirtualDTO extends RequestLojaVirtualDTO {
	public String tid;
	public Long idPedido;
}
