/*
 * Represents an e-commerce order header (ids, status, payment form, dates, location, totals)
 * together with its item details. The items can only be appended one by one and read back as an
 * array in insertion order.
 */
package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DadosEcomercePedidoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is final and private, so items can only come in through addDetalheEcomercePedido.
	 */
	private final List<DetalheEcomercePedidoDTO> detalhesEcomercePedido = new ArrayList<>();
	public Integer cdAplicacao;
	public int cdFormaPagamento;
	public int cdRedeAutorizadora;
	public Date dataAtivacao;
	public Date dataPagto;
	public Date dataPedido;
	public long idEcomercePedido;
	/**
	 * idEcomercePedidoRelacionado is a primitive and defaults to 0, while idTransacaoEstorno is a
	 * Long and can be null when there is no reversal id.
	 */
	public long idEcomercePedidoRelacionado;
	public int idEcomerceStatus;
	public int idEcomerceUsuario;
	public int idInsumoServico;
	public long idTerminalApp;
	public int idTipoFormaPagamentoEcommerce;
	public int idTipoFormaPagamentoEcommerceGrupo;
	public long idTransacao;
	public Long idTransacaoEstorno;
	public boolean isCompraAtivacao;
	public float latitude;
	public int lojaEndereco;
	public float longitude;
	public int tipoGrupo;
	public double valorDesconto;
	public double valorTaxa;
	public double valorTaxaConveniencia;
	public double valorTotal;

	/**
	 * Appends to the end with no check for null or duplicates, so the same item added twice
	 * appears twice.
	 */
	public void addDetalheEcomercePedido(DetalheEcomercePedidoDTO itemPedido) {
		this.detalhesEcomercePedido.add(itemPedido);
	}

	/**
	 * Returns a new array on each call, so changing the array leaves the order's list unchanged.
	 * With no items it returns an empty array, not null.
	 */
	public DetalheEcomercePedidoDTO[] getDetalhesEcomercePedido() {
		return detalhesEcomercePedido.toArray(new DetalheEcomercePedidoDTO[detalhesEcomercePedido.size()]);
	}
}
