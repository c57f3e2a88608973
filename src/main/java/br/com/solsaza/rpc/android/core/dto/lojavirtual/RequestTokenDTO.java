package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestTokenDTO extends RequestLojaVirtualDTO {

	public Long idPedido;

	/**
	 * Shows only idPedido; inherited fields are left out.
	 */
	@Override
	public String toString() {
		return "RequestTokenDTO [idPedido=" + idPedido + "]";
	}
}
