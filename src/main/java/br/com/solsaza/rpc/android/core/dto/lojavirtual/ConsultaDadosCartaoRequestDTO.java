/*
 * Adds a card number as text and a network id to the base request fields.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class ConsultaDadosCartaoRequestDTO extends RequestLojaVirtualDTO {
	public String numeroCartao;
	public Integer idRede;
}
