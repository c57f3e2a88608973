/*
 * Holds the outcome of one action; codigoAcao starts at -1 and flGuardaResposta at "N" until set.
 */
package br.com.solsaza.rpc.android.core.dto.atendimento;

public class AcaoResponse implements Cloneable {

	public long codigoAcao = -1;

	public String descricaoAcao;

	public String flDescricaoServidor;

	public String flGuardaResposta = "N";

	public String flagErro;

	public String dadosResposta;

	public String dadosAnexo;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return (AcaoResponse) super.clone();
	}

	@Override
	public String toString() {
		return "AcaoResponse [codigoAcao=" + codigoAcao + ", descricaoAcao="
				+ descricaoAcao + ", flDescricaoServidor="
				+ flDescricaoServidor + ", flGuardaResposta="
				+ flGuardaResposta + ", flagErro=" + flagErro
				+ ", dadosResposta=" + dadosResposta + ", dadosAnexo="
				+ dadosAnexo + "]";
	}
}
