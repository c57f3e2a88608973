/*
 * Mobile card data query response that carries a list of Prodata products alongside the status
 * fields inherited from ResponseLojaVirtualDTO.
 */
package br.com.solsaza.ecommerce.prodata.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

public class ProdataConsultaDadosCartaoMobileResponseDTO extends ResponseLojaVirtualDTO {

    private static final long serialVersionUID = 501856391258895891L;

    /**
     * Starts as an empty list, so callers can add products directly and toString prints [] rather
     * than null when nothing was added.
     */
    public List<ProdutoCompletoProdataDTO> listaProdutos = new ArrayList<ProdutoCompletoProdataDTO>();

    @Override
	public String toString() {
		return "ProdataConsultaDadosCartaoMobileResponseDTO [listaProdutos=" + listaProdutos + ", idSistema=" + idSistema
				+ ", idErro=" + idErro + ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

    

}
