/*
 * Virtual-store response extended with a product list that starts empty rather than null, so
 * callers can iterate it without a null check.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;

import java.util.ArrayList;
import java.util.List;

public class ProdataConsultaDadosCartaoMobileResponseDTO extends ResponseLojaVirtualDTO

{

	private static final long serialVersionUID = 501856391258895891L;

    /**
     * Prints the inherited status and error fields with the list, whose own toString formats each
     * product through that product's toString.
     */
    @Override
	public String toString() {
		return "ProdataConsultaDadosCartaoMobileResponseDTO [listaProdutos=" + listaProdutos + ", idSistema="
				+ idSistema + ", idErro=" + idErro + ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

	public List<ProdutoCompletoDTO> listaProdutos = new ArrayList<ProdutoCompletoDTO>();
}
