/*
 * Card-credit request for a transport product, holding terminal sequence, card, document,
 * quantity, amounts, payment method and authorizing network.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class SptransCartaoCreditoRequestDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = -8484795901270680926L;

	public Long sequencialTerminal;
	
	public String numeroCartao;
	
	public String cpfCnpj;
	
	public int codigoProdutoSptrans;
	
	public int quantidade;
	
	public int valorTransacao;
	
	public int valorRecarga;
	
	public int cdFormaPagamento;
	
	public int cdRedeAutorizadora;
	
	/**
	 * This field is boxed, so null means not set, unlike the int fields, which default to 0.
	 */
	public Boolean isCreditoCredenciado;
}
