/*
 * Carries a terminal's answer to the rating prompt, on top of idAplicacao from Request.
 */
package br.com.solsaza.mobileserver.dto;

public class AvaliacaoRequest extends Request {

	public long codigoTerminal;
	public AvaliacaoResponseStatus statusAvaliacao;

}
