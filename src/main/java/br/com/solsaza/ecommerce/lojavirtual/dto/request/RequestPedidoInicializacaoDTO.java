/*
 * Adds nothing and carries only the inherited base request fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestPedidoInicializacaoDTO extends RequestLojaVirtualDTO {

}
