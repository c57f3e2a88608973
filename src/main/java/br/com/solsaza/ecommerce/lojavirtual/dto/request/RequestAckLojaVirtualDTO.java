/*
 * Request that adds token, hash and ackReprocessamento; toString prints hash, ackReprocessamento
 * and the inherited idControleProcessamento and statusAck, but never token.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestAckLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String token;
	public String hash;
	public Boolean ackReprocessamento;

	@Override
	public String toString() {
		return "RequestAckLojaVirtualDTO [hash=" + hash + ", ackReprocessamento=" + ackReprocessamento
				+ ", idControleProcessamento=" + idControleProcessamento + ", statusAck=" + statusAck + "]";
	}

}
