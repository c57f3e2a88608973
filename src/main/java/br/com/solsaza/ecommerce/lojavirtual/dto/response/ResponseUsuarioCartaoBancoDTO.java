/*
 * Extends ResponseLojaVirtualDTO with a list of the user's bank cards that starts empty.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

public class ResponseUsuarioCartaoBancoDTO extends ResponseLojaVirtualDTO
{

	public List<UsuarioCartaoDTO> cartoes = new ArrayList<>();

}
