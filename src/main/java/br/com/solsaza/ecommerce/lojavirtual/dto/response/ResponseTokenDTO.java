/*
 * Pairs an order id with a token on top of ResponseLojaVirtualDTO.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseTokenDTO extends ResponseLojaVirtualDTO
{
	public Long		idPedido;
	public String	token;

	/**
	 * This is the only constructor, so both values must be supplied up front, though either may be
	 * null.
	 */
	public ResponseTokenDTO(Long idPedido, String token)
	{
		super();
		this.idPedido = idPedido;
		this.token = token;
	}

	@Override
	public String toString()
	{
		return "ResponseTokenDTO [idPedido=" + idPedido + ", token=" + token + "]";
	}
}
