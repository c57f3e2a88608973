/*
 * Request holding a network id and a card number kept as text.
 */
package br.com.solsaza.ecommerce.prodata.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class ConsultaDadosCartaoRequestDTO extends RequestLojaVirtualDTO {
	public Integer idRede;
	public String numeroCartao;	

}
