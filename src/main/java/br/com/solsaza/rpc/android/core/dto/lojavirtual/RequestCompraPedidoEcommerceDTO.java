/*
 * Carries one purchase order: product, quantity and value, payment method, card or bank account
 * data, phone recharge data, and session and order hashes. The nested portador and celular objects
 * are created with each instance, so callers can fill their fields without null checks.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import br.com.solsaza.ecommerce.lojavirtual.dto.DadosPortadorLVDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.request.RequestCompraCelularDTO;

import com.google.gson.Gson;

/**
 * hash, dadosPortadorDTO and dadosCelular start non-null, idPedido starts at 0 (no order yet) and
 * quantidade defaults to 1; other boxed fields start null.
 */
public class RequestCompraPedidoEcommerceDTO extends RequestLojaVirtualDTO {

	/**
	 * A fixed id keeps the serialized form, made Serializable by the base class, stable across
	 * recompiles.
	 */
	private final static long serialVersionUID = -2937639672922542680L;
	public Long idPedido = 0L;
	public DadosPortadorLVDTO dadosPortadorDTO = new DadosPortadorLVDTO();
	public RequestCompraCelularDTO dadosCelular = new RequestCompraCelularDTO();
	public String hash = "";
	
	/**
	 * This field is primitive, so it is 0 rather than null when unset and always appears in
	 * serialized output.
	 */
	public long idProduto;
	public Integer quantidade = 1;
	public Integer valor;
	public Integer valorTaxaConveniencia;
	public Integer idFormaPagamento;
	public String hashSessao;
	
	
	/**
	 * Coordinates are kept as text here, unlike the Double fields of
	 * RequestGeraPedidoEcommerceDTO.
	 */
	public String latitude;
	public String longitude;
	
	public String numeroCartao;
	public String apelidoCartao;
	public Integer idTipoCartao;
	public String cartaoDigitado;
	
	public String agencia, conta;
	public Integer idBanco;
	public String nomeFavorecido;
	public String cpfFavorecido;
	public String salvarObjetoCompra;

	public String hashPedido;
	public String compraRapida;
	
	public String ddd;
	public String celular;
	public Integer idOperadora;
	public String apelidoCelular;
	public String cpfUsuario;
	
	/**
	 * Gson skips static and null fields by default, so a new instance prints only idPedido,
	 * idProduto, quantidade, hash and the two nested objects.
	 */
	public static void main(String[] args) {
		RequestCompraPedidoEcommerceDTO compra = new RequestCompraPedidoEcommerceDTO();
		System.out.println(new Gson().toJson(compra));
	}
	
	@Override
	public String toString() {
		return "RequestCompraPedidoEcommerceDTO{" +
				"idPedido=" + idPedido +
				", dadosPortadorDTO=" + dadosPortadorDTO +
				", dadosCelular=" + dadosCelular +
				", hash='" + hash + '\'' +
				", idProduto=" + idProduto +
				", quantidade=" + quantidade +
				", valor=" + valor +
				", valorTaxaConveniencia=" + valorTaxaConveniencia +
				", idFormaPagamento=" + idFormaPagamento +
				", hashSessao='" + hashSessao + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", numeroCartao='" + numeroCartao + '\'' +
				", apelidoCartao='" + apelidoCartao + '\'' +
				", idTipoCartao=" + idTipoCartao +
				", cartaoDigitado='" + cartaoDigitado + '\'' +
				", agencia='" + agencia + '\'' +
				", conta='" + conta + '\'' +
				", idBanco=" + idBanco +
				", nomeFavorecido='" + nomeFavorecido + '\'' +
				", cpfFavorecido='" + cpfFavorecido + '\'' +
				", salvarObjetoCompra='" + salvarObjetoCompra + '\'' +
				", hashPedido='" + hashPedido + '\'' +
				", compraRapida='" + compraRapida + '\'' +
				", ddd='" + ddd + '\'' +
				", celular='" + celular + '\'' +
				", idOperadora=" + idOperadora +
				", apelidoCelular='" + apelidoCelular + '\'' +
				", cpfUsuario='" + cpfUsuario + '\'' +
				'}';
	}
}
