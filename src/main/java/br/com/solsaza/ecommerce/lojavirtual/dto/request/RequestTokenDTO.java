/*
 * Adds idPedido; toString prints only idPedido and none of the inherited base fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestTokenDTO extends RequestLojaVirtualDTO {
    public Long idPedido;

    @Override
    public String toString() {
        return "RequestTokenDTO [idPedido=" + idPedido + "]";
    }

}
