/*
 * Result of an RPC transaction: error flag, status, description and transaction id.
 */
package br.com.solsaza.ecommerce.rpc.dto;

public class RPCTransacaoRespostaVO {

	public boolean flErro;

	/**
	 * Starts at 99 rather than 0 until a result is assigned.
	 */
	public int statusTransacao = 99;

	public String descricao;
	public long idTransacao;
	
	public boolean useDescription;

}
