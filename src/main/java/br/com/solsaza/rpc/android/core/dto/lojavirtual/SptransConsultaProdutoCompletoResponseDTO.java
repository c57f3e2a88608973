/*
 * Extends the full product-query response with a list of products, returning products together
 * with the inherited payment, bank and card data.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;

import java.util.ArrayList;
import java.util.List;

public class SptransConsultaProdutoCompletoResponseDTO extends ConsultaProdutoCompletoResponseDTO{
	
	private static final long serialVersionUID = 501856391258895891L;
	
	/**
	 * Starts as an empty ArrayList, so callers can add products or iterate without a null check.
	 */
	public List<ProdutoCompletoDTO> listaProdutos = new ArrayList<ProdutoCompletoDTO>();

	@Override
	public String toString() {
		return "SptransConsultaProdutoCompletoResponseDTO [listaProdutos=" + listaProdutos + ", listaFormaPagamento="
				+ listaFormaPagamento + ", listaBancos=" + listaBancos + ", cartoes=" + cartoes
				+ ", ultimoIdBancoUtilizado=" + ultimoIdBancoUtilizado + ", ultimoFavorecidoUtilizado="
				+ ultimoFavorecidoUtilizado + ", ultimaAgenciaUtilizada=" + ultimaAgenciaUtilizada
				+ ", ultimaContaUtilizada=" + ultimaContaUtilizada + ", ultimoCpf=" + ultimoCpf + ", mensagem="
				+ mensagem + ", statusTransacao=" + statusTransacao + "]";
	}
}
