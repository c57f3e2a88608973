/*
 * Request that identifies an order by idPedido and hashPedido.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestConsultaPedidoEcommerceDTO extends RequestLojaVirtualDTO {

    public Long   idPedido;
    public String hashPedido;

}
