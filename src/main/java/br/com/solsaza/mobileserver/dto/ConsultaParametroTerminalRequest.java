package br.com.solsaza.mobileserver.dto;

/**
 * Asks for the terminal parameters of one application.
 */
public class ConsultaParametroTerminalRequest extends Request {

	public ConsultaParametroTerminalRequest(int idAplicacao) {
		this.idAplicacao = idAplicacao;
	}

}
