/*
 * Base request whose public fields are inherited by every request DTO that extends it; toString
 * prints only idControleProcessamento and statusAck.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

import java.io.Serializable;

public class RequestLojaVirtualDTO implements Serializable {

	public Long idControleProcessamento;
	public String hashValidacaoUsuario = null;
	public Long codigoTerminal = null;
	public Integer statusAck;
	public Integer idAplicacao;

	@Override
	public String toString() {
		return "RequestLojaVirtualDTO [idControleProcessamento=" + idControleProcessamento + ", statusAck=" + statusAck
				+ "]";
	}

}
