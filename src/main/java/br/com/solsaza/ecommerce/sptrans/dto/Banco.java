package br.com.solsaza.ecommerce.sptrans.dto;

import java.io.Serializable;

/**
 * A bank offered for payment by transfer, with the account to transfer to and the value limits
 * in cents.
 */
public class Banco implements Serializable {

	public Integer id;
	public String numeroBanco;
	public String agencia;
	public String conta;
	public Integer valorMinimo;
	public Integer valorMaximo;
	public String mensagemInformativa;

}
