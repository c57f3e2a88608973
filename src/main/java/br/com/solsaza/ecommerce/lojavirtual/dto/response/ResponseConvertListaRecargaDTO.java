/*
 * Wraps an order id on top of ResponseLojaVirtualDTO. Equality, hashing and text output are all
 * defined around that id.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseConvertListaRecargaDTO extends ResponseLojaVirtualDTO
{
	private static final long	serialVersionUID	= -2969894724999794347L;

	public Long idPedido;

	/**
	 * Two objects are equal only if their classes match exactly and their idPedido values are
	 * equal or both null; inherited fields are ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		ResponseConvertListaRecargaDTO other = (ResponseConvertListaRecargaDTO) obj;
		if (idPedido == null)
		{
			if (other.idPedido != null) return false;
		}
		else if (!idPedido.equals(other.idPedido)) return false;
		return true;
	}

	/**
	 * This gives 31 + idPedido.hashCode(), or 31 when idPedido is null, which stays consistent
	 * with equals.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idPedido == null) ? 0 : idPedido.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		// The text also includes inherited fields such as idSistema, idErro, mensagem,
		// descricaoErro and statusTransacao.
		return "ResponseConvertListaRecargaDTO [idPedido=" + idPedido + ", idSistema=" + idSistema + ", idErro=" + idErro
				+ ", mensagem=" + mensagem + ", descricaoErro=" + descricaoErro + ", statusTransacao=" + statusTransacao
				+ "]";
	}

	
}
