/*
 * A serializable key/value pair, held in ConsultaParametroTerminalResponse.parametros.
 */
package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

public class ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse implements Serializable {
	public String chave;
	public String valor;
}
