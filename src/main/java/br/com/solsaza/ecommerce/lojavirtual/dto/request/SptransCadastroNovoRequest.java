/*
 * Registration request that carries terminal, identity, contact, credential, device and SIM data;
 * it does not extend the base request class.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class SptransCadastroNovoRequest implements Serializable {

	/**
	 * The Constant serialVersionUID.
	 */
	public static final long serialVersionUID = -1649990037513488814L;
	public Long codigoTerminal;
	public String cpf;
	public String email;
	public String telefone;
	public String senha;

	public String numeroCartao;
	public String modelo;
	public String modeloComercial = "";
	public Integer idAplicacao;
	public String gcmID;
	public String checksum;
	public Boolean flagSimCard;
	public Boolean flagPossuiNFC;
	public String nomeOperadora;

	public String simCardSerialNumber;

	public String simCardLineNumber;

	/**
	 * The long argument is boxed into the Long field, while the no-argument constructor leaves it
	 * null.
	 */
	public SptransCadastroNovoRequest(long codigoTerminal) {
		super();
		this.codigoTerminal = codigoTerminal;
	}

	public SptransCadastroNovoRequest() {
		super();
	}

	/**
	 * Builds the JSON of an empty instance and discards it, so nothing is printed.
	 */
	public static void main(String[] args) {
		new Gson().toJson(new SptransCadastroNovoRequest());
	}

	@Override
	public String toString() {
		// cpf, senha and numeroCartao print as *** when set and as null when null, so senha "abc"
		// shows senha=***; email and telefone print as stored.
		return "SptransCadastroNovoRequest [codigoTerminal=" + codigoTerminal + ", cpf=" + (cpf == null ? null : "***") + ", email=" + email
				+ ", telefone=" + telefone + ", senha=" + (senha == null ? null : "***") + ", numeroCartao=" + (numeroCartao == null ? null : "***") + ", modelo="
				+ modelo + ", checksum=" + checksum + "]";
	}

}
