/*
 * Request that pairs idPedido with a data string; equals and hashCode compare only these two
 * fields and ignore the inherited ones.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestConvertPedidoDTO extends RequestLojaVirtualDTO implements Cloneable {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = -2937639672922542680L;

	public Long idPedido;
	public String data;

	@Override
	public RequestConvertPedidoDTO clone() {
		try {
			return (RequestConvertPedidoDTO) super.clone();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance never equals an instance of a
		// subclass.
		if (getClass() != obj.getClass())
			return false;
		RequestConvertPedidoDTO other = (RequestConvertPedidoDTO) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (idPedido == null) {
			if (other.idPedido != null)
				return false;
		} else if (!idPedido.equals(other.idPedido))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		// Example: data null and idPedido 5L give 31*1+0 = 31, then 31*31+5 = 966.
		result = prime * result + ((idPedido == null) ? 0 : idPedido.hashCode());
		return result;
	}

}
