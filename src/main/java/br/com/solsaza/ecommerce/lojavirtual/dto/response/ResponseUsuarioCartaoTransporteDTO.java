/*
 * Extends ResponseLojaVirtualDTO with a list of the user's transport cards that starts empty.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

public class ResponseUsuarioCartaoTransporteDTO extends ResponseLojaVirtualDTO
{

	public List<CartaoTransporteDTO> cartoes = new ArrayList<>();

}
