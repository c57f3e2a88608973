/*
 * Holds the reply to one action, with codigoAcao defaulting to -1 and flGuardaResposta to "N"
 * until set.
 */
package br.com.solsaza.mobileserver.atendimento.dto;

public class AcaoResponse implements Cloneable{

	public long codigoAcao = -1;
	public String descricaoAcao;
	public String flDescricaoServidor;
	public String flGuardaResposta = "N";
	public String flagErro;

	public String dadosResposta;
	public String dadosAnexo;
	
	/**
	 * Object.clone gives a shallow field copy; implementing Cloneable is what stops it throwing
	 * CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString() {
		return "AcaoResponse [codigoAcao=" + codigoAcao
				+ ", descricaoAcao=" + descricaoAcao
				+ ", flDescricaoServidor=" + flDescricaoServidor
				+ ", flGuardaResposta=" + flGuardaResposta + ", flagErro="
				+ flagErro + ", dadosResposta=" + dadosResposta + ", dadosAnexo=" + dadosAnexo + "]";
	}

}
