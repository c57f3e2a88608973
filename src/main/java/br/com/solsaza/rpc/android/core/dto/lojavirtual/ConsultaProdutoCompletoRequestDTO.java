/*
 * Product query carrying a numeric card number and a user id, plus a session hash that starts as
 * "" rather than null.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class ConsultaProdutoCompletoRequestDTO extends RequestLojaVirtualDTO {

	public Long numeroCartao;
	public String hashSessao = "";
	public Long idUsuario;
	
}
