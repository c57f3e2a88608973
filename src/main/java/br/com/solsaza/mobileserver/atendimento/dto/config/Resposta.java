package br.com.solsaza.mobileserver.atendimento.dto.config;

/**
 * One answer of an action: idProximaAcao names the action that follows it.
 */
public class Resposta {

	public long idProcesso;
	public String descricaoResposta;
	public long idProximaAcao;
	public long idResposta;
	public long idTipoResposta;

	@Override
	public String toString() {
		return "Resposta [idProcesso=" + idProcesso + ", descricaoResposta=" + descricaoResposta
				+ ", idProximaAcao=" + idProximaAcao + ", idResposta=" + idResposta
				+ ", idTipoResposta=" + idTipoResposta + "]";
	}

}
