/*
 * Holds the telephony recharge details of one order item: phone number and its confirmation copy,
 * operator, product, network, recharge id, value and versions, plus the operator's message. It is
 * a plain serializable bean with one getter and setter per field and no checks.
 */
package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;

public class ComplementoEComerceItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 5622223791647281786L;

	private int versaoFilial;
	/**
	 * numeroCelular and numeroCelularConf are stored separately, and nothing here checks that they
	 * match.
	 */
	private String numeroCelular;
	private int codigoOperadora;
	private String numeroCelularConf;
	private int codigoProduto;
	private int idRecarga;
	private int codigoRede;
	/**
	 * valor and idPedidoItem are long, while the other numeric fields are int. All primitives
	 * start at 0 when never set, so a 0 cannot be told apart from unset.
	 */
	private long valor;
	private int versaoOperadora;
	private long idPedidoItem;

	/**
	 * mensagemOperadora is the only String besides the two phone numbers, and it starts as null.
	 */
	private String mensagemOperadora;

	public int getCodigoOperadora() {
		return this.codigoOperadora;
	}

	public int getCodigoProduto() {
		return codigoProduto;
	}

	public int getCodigoRede() {
		return codigoRede;
	}

	public long getIdPedidoItem() {
		return idPedidoItem;
	}

	public int getIdRecarga() {
		return idRecarga;
	}

	public String getMensagemOperadora() {
		return this.mensagemOperadora;
	}

	public String getNumeroCelular() {
		return this.numeroCelular;
	}

	public String getNumeroCelularConf() {
		return this.numeroCelularConf;
	}

	public long getValor() {
		return valor;
	}

	public int getVersaoFilial() {
		return versaoFilial;
	}

	public int getVersaoOperadora() {
		return versaoOperadora;
	}

	public void setCodigoOperadora(int codigoOperadora) {
		this.codigoOperadora = codigoOperadora;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setCodigoRede(int codigoRede) {
		this.codigoRede = codigoRede;
	}

	public void setIdPedidoItem(long idPedidoItem) {
		this.idPedidoItem = idPedidoItem;
	}

	public void setIdRecarga(int idRecarga) {
		this.idRecarga = idRecarga;
	}

	public void setMensagemOperadora(String mensagemOperadora) {
		this.mensagemOperadora = mensagemOperadora;
	}

	public void setNumeroCelular(String numeroCelular) {
		this.numeroCelular = numeroCelular;
	}

	public void setNumeroCelularConf(String numeroCelularConf) {
		this.numeroCelularConf = numeroCelularConf;
	}

	public void setValor(long valor) {
		this.valor = valor;
	}

	public void setVersaoFilial(int versaoFilial) {
		this.versaoFilial = versaoFilial;
	}

	public void setVersaoOperadora(int versaoOperadora) {
		this.versaoOperadora = versaoOperadora;
	}

}
