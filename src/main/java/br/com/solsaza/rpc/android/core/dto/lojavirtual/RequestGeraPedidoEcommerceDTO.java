/*
 * Order-creation request whose fields are all boxed, so any field left unset stays null. Its types
 * differ from RequestCompraPedidoEcommerceDTO: the coordinates are Double, the card number is Long
 * and cartaoDigitado is an Integer.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestGeraPedidoEcommerceDTO extends RequestLojaVirtualDTO {

	public Integer quantidade;
	public Integer idProduto;
	public Integer idFormaPagamento;
	public String hashPedido;
	public String hashSessao;
	public Integer valorTaxaConveniencia;
	public Double latitude, longitude;
	public Long numeroCartao;
	public Integer idTipoCartao;
	public Integer cartaoDigitado;
	public String agencia, conta;
	public Integer idBanco;
	public String nomeFavorecido;
	public Integer valor;
	public Integer salvarCartaoTransporte;
}
