/*
 * Product query that adds only a numeric card number, which is null until set.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class ConsultaProdutoRequestDTO extends RequestLojaVirtualDTO {

	public Long numeroCartao;
	
	
	
}
