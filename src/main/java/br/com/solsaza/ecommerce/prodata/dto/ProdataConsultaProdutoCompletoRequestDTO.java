/*
 * Full product query request for a terminal, with the card number as text plus a session hash and
 * checksum.
 */
package br.com.solsaza.ecommerce.prodata.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class ProdataConsultaProdutoCompletoRequestDTO extends RequestLojaVirtualDTO {

    private static final long serialVersionUID = -2371011516239654193L;

    public Long codigoTerminal;
    public String numeroCartao;
    /**
     * Both start as empty strings rather than null.
     */
    public String hashSessao = "";
    public String checksum = "";
    

}
