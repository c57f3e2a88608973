/*
 * Request for message 153. It has only public fields and is filled field by field after
 * construction.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

/**
 * Message 153: monthly (temporal) recharge of an SPTrans card.
 */
public class RecargaSptransBUMensal_153Request extends SComMessageBase {

	public int numeroCartao;
	public byte tipoCartao;
	public int codigoBeneficio;
	public int valorCarga;
	public int quantidadeCota;
	public byte flagRecargaLista;
	public int valorTaxaEstudante;
	public int versaoTabela;
	public String dadosCartao;
	public int grupoFormaPagamento;
	public int formaPagamento;
	public String nsuAutorizacao;

	/**
	 * Sets only the message code 153. Every field keeps its Java default (0 or null) until the
	 * caller assigns it.
	 */
	public RecargaSptransBUMensal_153Request() {
		super(153);
	}

}
