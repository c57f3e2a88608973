/*
 * Full product query response whose product list holds ProdutoCompletoDTO entries, alongside the
 * payment, bank, card and last-used account fields inherited from
 * ConsultaProdutoCompletoResponseDTO.
 */
package br.com.solsaza.ecommerce.sptrans.dto;

import java.util.ArrayList;
import java.util.List;

public class SptransConsultaProdutoCompletoResponseDTO extends ConsultaProdutoCompletoResponseDTO {

    private static final long serialVersionUID = 501856391258895891L;

    /**
     * Empty by default, so an empty result prints [] rather than null.
     */
    public List<ProdutoCompletoDTO> listaProdutos = new ArrayList<ProdutoCompletoDTO>();

    @Override
	public String toString() {
		// Each product prints as Gson JSON through its own toString, inside one bracketed log line
		// that also holds the inherited fields.
		return "SptransConsultaProdutoCompletoResponseDTO [listaProdutos=" + listaProdutos + ", listaFormaPagamento="
				+ listaFormaPagamento + ", listaBancos=" + listaBancos + ", cartoes=" + cartoes
				+ ", ultimoIdBancoUtilizado=" + ultimoIdBancoUtilizado + ", ultimoFavorecidoUtilizado="
				+ ultimoFavorecidoUtilizado + ", ultimaAgenciaUtilizada=" + ultimaAgenciaUtilizada
				+ ", ultimaContaUtilizada=" + ultimaContaUtilizada + ", ultimoCpf=" + ultimoCpf + ", idSistema="
				+ idSistema + ", idErro=" + idErro + ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

    

}
