/*
 * Serializable reply holding error text, a transaction status defaulting to 0, terminal code,
 * sequence and id, whose identity depends only on terminal and sequence.
 */
package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

public class BankinhoCadastroResponse implements Serializable {

	public String descricaoErro;

	public int statusTransacao = 0;

	public int codigoTerminal;

	public int sequencial;

	public String id;

	/**
	 * Two replies are equal when they share the exact class, codigoTerminal and sequencial;
	 * descricaoErro, statusTransacao and id are ignored, so differing statuses still compare
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final BankinhoCadastroResponse other = (BankinhoCadastroResponse) obj;
		if (codigoTerminal != other.codigoTerminal) {
			return false;
		}
		if (sequencial != other.sequencial) {
			return false;
		}
		return true;
	}

	/**
	 * Mixes only the two fields equals compares, keeping both consistent; terminal 5 and sequence
	 * 2 give 31*(31+5)+2 = 1118.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + codigoTerminal;
		result = prime * result + sequencial;
		return result;
	}

	@Override
	public String toString() {
		return "BankinhoCadastroResponse [descricaoErro=" + descricaoErro
				+ ", statusTransacao=" + statusTransacao + ", codigoTerminal="
				+ codigoTerminal + ", sequencial=" + sequencial + ", id=" + id
				+ "]";
	}

}
