/*
 * Registration request, built on NFCRequest, with operator name, CPF, email, phone, password, card
 * number, device model data, checksum, NFC flag and gcmID; toString masks the CPF, password and
 * card number.
 */
package br.com.solsaza.recarganfc.dto.config;

import com.google.gson.Gson;

import java.io.Serializable;

public class SptransCadastroNovoRequest extends NFCRequest implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization compatible across recompiles of this
	 * class.
	 */
	public static final long serialVersionUID = -1649990037513488814L;

	/**
	 * Boxed Integer, so an instance built with the no-arg constructor keeps a null terminal code.
	 */
	public Integer codigoTerminal;

	public String nomeOperadora;

	public String cpf;

	public String email;

	public String telefone;

	public String senha;

	public String numeroCartao;

	public String modelo;

	/**
	 * Starts as an empty string, while the other String fields in this class start as null.
	 */
	public String modeloComercial = "";

	public String checksum;

	public Boolean flagPossuiNFC;

	public String gcmID;

	public SptransCadastroNovoRequest() {
		// Do nothing
	}

	public SptransCadastroNovoRequest(int codigoTerminal) {
		this.codigoTerminal = codigoTerminal;
	}

	/**
	 * Serializes a blank instance with Gson and discards the resulting JSON.
	 */
	public static void main(String[] args) {
		Gson gson = new Gson();
		gson.toJson(new SptransCadastroNovoRequest());
	}

	/**
	 * Prints cpf, senha and numeroCartao as *** when set and as null when absent; nomeOperadora,
	 * modeloComercial, flagPossuiNFC and gcmID are left out.
	 */
	@Override
	public String toString() {
		return "SptransCadastroNovoRequest [codigoTerminal="
				+ codigoTerminal + ", cpf=" + (cpf == null ? null : "***") + ", email=" + email
				+ ", telefone=" + telefone + ", senha=" + (senha == null ? null : "***")
				+ ", numeroCartao=" + (numeroCartao == null ? null : "***") + ", modelo=" + modelo
				+ ", checksum=" + checksum + "]";
	}

}
