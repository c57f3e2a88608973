package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import br.com.solsaza.ecommerce.lojavirtual.dto.DadosPortadorLVDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.FormaPagamentoLVDTO;

/**
 * Nested DTOs and both Strings start non-null, while valor and idPedido start null.
 */
public class RequestTransacaLojaVirtualDTO extends RequestLojaVirtualDTO{

	public FormaPagamentoLVDTO formaPagamentoDTO = new FormaPagamentoLVDTO();
	
	public DadosPortadorLVDTO dadosPortadorDTO = new DadosPortadorLVDTO();
	
	public Integer valor;
	
	public String urlRetorno = "";
	
	public String descricaoNaFatura = "";

	public Long idPedido;
	
}
