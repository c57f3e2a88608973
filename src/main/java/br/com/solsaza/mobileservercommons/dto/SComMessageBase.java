/*
 * Base message that carries terminal, message code, sequence, id and checksum, along with a
 * transaction status, status text and receipt that default to 0 and empty strings.
 */
package br.com.solsaza.mobileservercommons.dto;

import java.io.Serializable;

public class SComMessageBase implements Serializable {

	public int codigoMensagem;

	public int codigoTerminal;

	public int sequencial;

	public String id;

	public String checksum;

	public int statusTransacao = 0;

	public String descricaoStatus = "";

	public String recibo = "";

	SComMessageBase() {
		// Do nothing
	}

	public SComMessageBase(int codigoMensagem) {
		this();
		this.codigoMensagem = codigoMensagem;
	}

	public SComMessageBase(int codigoTerminal, int codigoMensagem,
			int sequencial) {
		this();
		this.codigoTerminal = codigoTerminal;
		this.codigoMensagem = codigoMensagem;
		this.sequencial = sequencial;
	}

	/**
	 * Returns recibo only when descricaoStatus is exactly empty, since only "" matches "" ignoring
	 * case; otherwise it returns descricaoStatus, including when that is null.
	 */
	public String getDescricaoReal() {
		if ("".equalsIgnoreCase(descricaoStatus)) {
			return recibo;
		}
		return descricaoStatus;
	}

}
