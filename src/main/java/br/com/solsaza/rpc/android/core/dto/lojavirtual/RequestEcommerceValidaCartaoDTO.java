/*
 * Card validation request naming a user, a card token and a validation id; hash starts as "" and
 * the primitive ids start at 0.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestEcommerceValidaCartaoDTO extends RequestLojaVirtualDTO {

	public int idUsuarioEcommerce;
	public Integer idAplicacao;
	public long idTokenCartao;
	public String idValidacaoCartao;
	public String hash = "";
}
