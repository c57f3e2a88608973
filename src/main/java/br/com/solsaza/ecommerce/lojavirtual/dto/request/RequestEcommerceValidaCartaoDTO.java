/*
 * Adds user, validation and card-token ids and a hash that starts empty; its own idAplicacao hides
 * the inherited field.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestEcommerceValidaCartaoDTO extends RequestLojaVirtualDTO {

    public int    idUsuarioEcommerce;
    public String idValidacaoCartao;
    public Integer idAplicacao;
    public long idTokenCartao;
    public String hash = "";

}
