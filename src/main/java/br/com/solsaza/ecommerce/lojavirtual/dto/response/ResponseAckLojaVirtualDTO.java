/*
 * Acknowledges an order by carrying its id and status, plus payment, card, service, fee, recharge
 * and token-expiry details. Callers fill these through the public fields or through
 * atualizaDadosPedido.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseAckLojaVirtualDTO extends ResponseLojaVirtualDTO
{
	public ResponseAckLojaVirtualDTO() {
		super();
	}

	/**
	 * Delegates to atualizaDadosPedido, so both paths set the three order fields the same way.
	 */
	public ResponseAckLojaVirtualDTO(long idPedido, int idStatusPedido, String statusPedido) {
		this.atualizaDadosPedido(idPedido, idStatusPedido, statusPedido);
	}

	/**
	 * The primitive arguments are boxed, so after this call idPedido and idStatusPedido are never
	 * null.
	 */
	public void atualizaDadosPedido(long idPedido, int idStatusPedido, String statusPedido) {
		this.idPedido = idPedido;
		this.idStatusPedido = idStatusPedido;
		this.statusPedido = statusPedido;
	}

	public Long idPedido;
	public Integer idStatusPedido;
	public String statusPedido;
	public Integer statusPagamento;
	public Integer idTipoPagto;
	public String cartao;
	public String dsInsumoServico;
	public Integer idInsumoServico;
	public Integer taxaConven;
	public Integer valorRecarga;
	public Integer tokenExpirado;
	public String dsTipoGrupoPagto;
}
