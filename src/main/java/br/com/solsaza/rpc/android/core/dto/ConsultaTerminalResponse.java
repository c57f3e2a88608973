/*
 * Serializable reply with a terminal's id, state, version, credential flags, NFC flags, login and
 * identification codes, error text and a transaction status. Fields are public and assigned
 * directly. Until they are filled, every boolean is false, descricaoErro is empty and the int
 * status fields are 0.
 */
package br.com.solsaza.rpc.android.core.dto;

import java.io.Serializable;

public class ConsultaTerminalResponse implements Serializable {

	/**
	 * Published as a code value; nothing in this class assigns it to statusTransacao, so the code
	 * that fills the reply decides when it applies.
	 */
	public static final int ERRO_TERMINAL_NAO_EXISTE = 1;
	private static final long serialVersionUID = 5185864481060201735L;
	public long idTerminal;	
	public int sequencial;
	public int ativo;
	public String versaoAPP;
	public int statusAtualizacao;
	public String gcmRegistrationId;

	//FLAGS INDICANDO SE O TERMINAL REALMENTE ESTÁ CREDENCIADO	
	public boolean flagCredenciadoSelecionado=false;
	public boolean flagCredenciadoAceito=false;
	public boolean flagCredenciadoAtivo=false;
	public String descricaoErro="";	
	public int statusTransacao = 0;
	
	//INFORMACOES REFERENTES AO NFC
	public int flagPossuiNFC	= 0; //0 -> NÃO POSSUI | 1 -> POSSUI 
	public int flagNFCCompativel = 0;
	public String codigoTerminal;
	public boolean flagNecessitaLogin;
	public String codigoValidacao;
	public String codigoPatrimonio;
	/**
	 * Boxed Long, so unlike the primitive fields it can be null, and toString then prints null.
	 */
	public Long codigoControleSerial;	
	public String usuarioLogado;
	/**
	 * Kept separately from usuarioLogado; nothing here keeps the flag in step with the name.
	 */
	public boolean isUsuarioLogado;
	
	public int flagAvaliar = 0;

	@Override
	public String toString() {
		return "ConsultaTerminalResponse{" +
				"idTerminal=" + idTerminal +
				", sequencial=" + sequencial +
				", ativo=" + ativo +
				", versaoAPP='" + versaoAPP + '\'' +
				", statusAtualizacao=" + statusAtualizacao +
				", gcmRegistrationId='" + gcmRegistrationId + '\'' +
				", flagCredenciadoSelecionado=" + flagCredenciadoSelecionado +
				", flagCredenciadoAceito=" + flagCredenciadoAceito +
				", flagCredenciadoAtivo=" + flagCredenciadoAtivo +
				", descricaoErro='" + descricaoErro + '\'' +
				", statusTransacao=" + statusTransacao +
				", flagPossuiNFC=" + flagPossuiNFC +
				", flagNFCCompativel=" + flagNFCCompativel +
				", codigoTerminal='" + codigoTerminal + '\'' +
				", flagNecessitaLogin=" + flagNecessitaLogin +
				", codigoValidacao='" + codigoValidacao + '\'' +
				", codigoPatrimonio='" + codigoPatrimonio + '\'' +
				", codigoControleSerial=" + codigoControleSerial +
				", usuarioLogado='" + usuarioLogado + '\'' +
				", isUsuarioLogado=" + isUsuarioLogado +
				", flagAvaliar=" + flagAvaliar +
				'}';
	}
}
