/*
 * Groups the optional product ids of a sale by kind, each a nullable Integer.
 */
package br.com.solsaza.ecommerce.dto;

public class ProdutoVendaDTO {

	public Integer idProdutoPagueDepois;
	public Integer idProdutoParceiro;
	public Integer idProdutoRecarga;
	public Integer idProdutoVenda;
	public Integer idTipoPeriodo;
	public Integer idTipoUsuario;

}
