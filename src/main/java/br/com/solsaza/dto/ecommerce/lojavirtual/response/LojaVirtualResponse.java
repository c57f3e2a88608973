/*
 * Adds only a serialVersionUID to ResponseLojaVirtualDTO, under this response package.
 */
package br.com.solsaza.dto.ecommerce.lojavirtual.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class LojaVirtualResponse extends ResponseLojaVirtualDTO {

	private static final long serialVersionUID = 614081533622857553L;

}
