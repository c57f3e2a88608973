/*
 * Extends ResponseLojaVirtualDTO with a list of the user's phones that starts empty.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

public class ResponseUsuarioCelularRecargaDTO extends ResponseLojaVirtualDTO
{

	public List<UsuarioCelularDTO> celulares = new ArrayList<>();

}
