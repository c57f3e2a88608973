/*
 * Holds one step of the attendance script: its code, text, type, answer size, input kind and the
 * answers that lead onward. toString prints only the scalar fields and leaves out dadosResposta
 * and the resposta array.
 */
package br.com.solsaza.mobileserver.atendimento.dto.config;

/**
 * One action of the attendance script with its possible answers.
 */
public class AcaoVO {

	public long codigoAcao;
	public String descricaoAcao;
	public String tipoAcao;
	public long tamanhoResposta;
	public String tipoEntrada;
	public String dadosResposta;
	public Resposta[] resposta;

	@Override
	public String toString() {
		return "AcaoVO [codigoAcao=" + codigoAcao + ", descricaoAcao=" + descricaoAcao
				+ ", tipoAcao=" + tipoAcao + ", tamanhoResposta=" + tamanhoResposta
				+ ", tipoEntrada=" + tipoEntrada + "]";
	}

}
