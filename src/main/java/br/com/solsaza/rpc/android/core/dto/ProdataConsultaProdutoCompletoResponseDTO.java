/*
 * Extends the complete-product query response with its own product list, created empty for each
 * instance.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;

import java.util.ArrayList;
import java.util.List;

public class ProdataConsultaProdutoCompletoResponseDTO extends ConsultaProdutoCompletoResponseDTO
{

	/**
	 * Same value as in ProdataConsultaDadosCartaoMobileResponseDTO; serialVersionUID is checked
	 * per class, so sharing the number causes no clash between them.
	 */
	private static final long serialVersionUID = 501856391258895891L;

	public List<ProdutoCompletoDTO> listaProdutos = new ArrayList<ProdutoCompletoDTO>();
	
	/**
	 * Prints the payment, bank, card and last-used fields inherited from the base together with
	 * the status fields, so the output grows with every list it contains.
	 */
	@Override
	public String toString() {
		return "ProdataConsultaProdutoCompletoResponseDTO [listaProdutos=" + listaProdutos
				+ ", listaFormaPagamento=" + listaFormaPagamento + ", listaBancos=" + listaBancos + ", cartoes="
				+ cartoes + ", ultimoIdBancoUtilizado=" + ultimoIdBancoUtilizado + ", ultimoFavorecidoUtilizado="
				+ ultimoFavorecidoUtilizado + ", ultimaAgenciaUtilizada=" + ultimaAgenciaUtilizada
				+ ", ultimaContaUtilizada=" + ultimaContaUtilizada + ", ultimoCpf=" + ultimoCpf + ", idSistema="
				+ idSistema + ", idErro=" + idErro + ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

}
