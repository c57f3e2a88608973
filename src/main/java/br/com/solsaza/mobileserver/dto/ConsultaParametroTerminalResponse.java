/*
 * Returns parameters as key/value pairs together with a version, an error text and a status code
 * defaulting to 0.
 */
package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultaParametroTerminalResponse implements Serializable {

	public String versao;
	public String descricaoErro;
	public int statusTransacao = 0;
	/**
	 * Final and created empty, so code cannot reassign it; its elements print with Object's
	 * default toString.
	 */
	public final List<ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse> parametros = new ArrayList<ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse>();
	
	@Override
	public String toString() {
		return "ConsultaParametroTerminalResponse ["
			+ "versao=" + versao
			+ ", descricaoErro=" + descricaoErro
			+ ", statusTransacao="	+ statusTransacao
			+ ", parametros=" + parametros + "]";
	}
	
}
