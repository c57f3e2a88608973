package br.com.solsaza.ecommerce.sptrans.dto;

import java.io.Serializable;

/**
 * A payment form of a product. idGrupoFormaPagamento: 3 boleto, 4 debit, 5 transfer, 6 credit.
 * Values are in cents.
 */
public class ConfiguracaoFormaPagamento implements Serializable {

	public Integer idFormaPagamento;
	public Integer idGrupoFormaPagamento;
	public String descricaoForma;
	public Integer valorTaxaConveniencia;
	public boolean embutirTaxa;
	public Integer valorMinimo;
	public Integer valorMaximo;
	public String mensagemInformativa;

}
