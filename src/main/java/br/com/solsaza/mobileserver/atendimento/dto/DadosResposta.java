/*
 * One answer entry, stored as a value of the dados maps in the request classes and looked up there
 * by key.
 */
package br.com.solsaza.mobileserver.atendimento.dto;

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
