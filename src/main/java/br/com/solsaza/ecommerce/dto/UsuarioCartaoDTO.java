package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;

/**
 * A bank card the user saved: the masked number, its payment form and the token that stands for it.
 */
public class UsuarioCartaoDTO implements Serializable {

	public String numeroCartao;
	public Integer idFormaPagamento;
	public long tokenId;

}
