/*
 * Extends ResponseLojaVirtualDTO with a list of operators that starts empty, so callers can append
 * directly.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

public class ResponseConsultarOperadorasDTO extends ResponseLojaVirtualDTO
{
	
	public List<OperadoraDTO> operadoras = new ArrayList<OperadoraDTO>();

}
