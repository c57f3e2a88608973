/*
 * Request carrying terminal code, sequence, email address, checksum and id, plus idAplicacao
 * inherited from NFCRequest; fields are public and also reachable through getters and setters.
 */
package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

public class EnviaEmailRequest extends NFCRequest implements Serializable {

	public int codigoTerminal;

	public int sequencial;

	public String email;

	public String checksum;

	/**
	 * No getter or setter exists for id here, so it is read and written through the public field.
	 */
	public String id;

	public String getChecksum() {
		return checksum;
	}

	public int getCodigoTerminal() {
		return codigoTerminal;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * idAplicacao is not declared in this class; this getter and its setter read and write the
	 * field inherited from NFCRequest.
	 */
	public int getIdAplicacao() {
		return idAplicacao;
	}

	public int getSequencial() {
		return sequencial;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setCodigoTerminal(int codigoTerminal) {
		this.codigoTerminal = codigoTerminal;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdAplicacao(int idAplicacao) {
		this.idAplicacao = idAplicacao;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	/**
	 * Prints the inherited idAplicacao alongside this class's own fields, with email and checksum
	 * shown as stored.
	 */
	@Override
	public String toString() {
		return "EnviaEmailRequest [codigoTerminal=" + codigoTerminal
				+ ", sequencial=" + sequencial + ", idAplicacao="
				+ idAplicacao + ", email=" + email + ", checksum=" + checksum
				+ ", id=" + id + "]";
	}

}
