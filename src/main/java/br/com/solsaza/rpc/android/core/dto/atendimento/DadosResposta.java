/*
 * Holds one answer entry (an action code, an answer code and its text) as AcaoRequest stores it in
 * its dados map.
 */
package br.com.solsaza.rpc.android.core.dto.atendimento;

public class DadosResposta {

	public long codigoAcao;
	public long cdResposta;
	public String dados;

	public static void main(String[] args) {

	}

	@Override
	public String toString() {
		return "DadosResposta [codigoAcao=" + codigoAcao + ", cdResposta="
				+ cdResposta + ", dados=" + dados + "]";
	}

}
