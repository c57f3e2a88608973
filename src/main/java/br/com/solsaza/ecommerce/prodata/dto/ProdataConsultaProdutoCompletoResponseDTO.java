/*
 * Full product query response that adds a list of Prodata products to the payment, bank, card and
 * last-used account data inherited from ConsultaProdutoCompletoResponseDTO.
 */
package br.com.solsaza.ecommerce.prodata.dto;

import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class ProdataConsultaProdutoCompletoResponseDTO extends ConsultaProdutoCompletoResponseDTO {

    private static final long serialVersionUID = 501856391258895891L;

    /**
     * Empty by default; it holds the Prodata product type, which carries card balance fields.
     */
    public List<ProdutoCompletoProdataDTO> listaProdutos = new ArrayList<ProdutoCompletoProdataDTO>();

    @Override
	public String toString() {
		// Builds one log line from this list and the inherited fields; each list prints through
		// its elements' toString, so products appear as the Gson JSON produced by
		// ProdutoCompletoProdataDTO.
		return "ProdataConsultaProdutoCompletoResponseDTO [listaProdutos=" + listaProdutos + ", listaFormaPagamento="
				+ listaFormaPagamento + ", listaBancos=" + listaBancos + ", cartoes=" + cartoes
				+ ", ultimoIdBancoUtilizado=" + ultimoIdBancoUtilizado + ", ultimoFavorecidoUtilizado="
				+ ultimoFavorecidoUtilizado + ", ultimaAgenciaUtilizada=" + ultimaAgenciaUtilizada
				+ ", ultimaContaUtilizada=" + ultimaContaUtilizada + ", ultimoCpf=" + ultimoCpf + ", idSistema="
				+ idSistema + ", idErro=" + idErro + ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

    

}
