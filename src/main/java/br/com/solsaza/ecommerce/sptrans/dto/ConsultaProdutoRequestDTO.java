/*
 * Product query request carrying only a numeric card number.
 */
package br.com.solsaza.ecommerce.sptrans.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class ConsultaProdutoRequestDTO extends RequestLojaVirtualDTO {

	public Long numeroCartao;

}
