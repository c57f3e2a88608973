/*
 * Base class that the request types here extend. It carries processing-control, acknowledgement,
 * user-validation, terminal, application and checksum fields, all null until set. Because it is
 * Serializable, every subclass is Serializable too.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import java.io.Serializable;

public class RequestLojaVirtualDTO implements Serializable {

	@Override
	public String toString() {
		return "RequestLojaVirtualDTO{" +
				"idControleProcessamento=" + idControleProcessamento +
				", statusAck=" + statusAck +
				", hashValidacaoUsuario='" + hashValidacaoUsuario + '\'' +
				", codigoTerminal=" + codigoTerminal +
				", idAplicacao=" + idAplicacao +
				", checksum='" + checksum + '\'' +
				'}';
	}

	public Long idControleProcessamento;
	public Integer statusAck;
	
	public String hashValidacaoUsuario = null;
	public Long codigoTerminal = null;
	public Integer idAplicacao;
	public String checksum = null;
	
}
