/*
 * Carries one order item: customer and phone data, plate and vehicle type, product, service and
 * transaction ids, quantity, value and fees.
 */
package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;

public class DetalheEcomercePedidoDTO implements Serializable {

	private static final long serialVersionUID = 1579701033317770599L;

	public String cd_numcpf;
	/**
	 * The boxed fields (codigoProdutoSptrans, tempoCartao, tipoCredito, tipoVeiculo,
	 * valorTaxaCadastro) can be null, whereas the primitive fields default to 0 or false.
	 */
	public Integer codigoProdutoSptrans;
	public String dsInsumoServico;
	public String ds_ddd_fone;
	public String ds_numero;
	public boolean flagTemporal;
	public int idEcomercePedido;
	public int idEcomercePedidoItem;
	public int idInsumo;
	public int idServico;
	public int idTransacao;
	public int insumoServico;
	public int insumoServicoRecarga;
	public String placa;
	public int quantidade;
	public Integer tempoCartao;
	public Integer tipoCredito;
	public Integer tipoVeiculo;
	public double valor;
	public double valorTaxa;
	public Double valorTaxaCadastro;

}
