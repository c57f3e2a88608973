/*
 * Card query with a user id (0 until set), an application id, and a hash that starts as "".
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestEcommerceConsultaCartaoDTO extends RequestLojaVirtualDTO {

	public int idUsuarioEcommerce;
	public Integer idAplicacao;
	public String hash = "";
}
