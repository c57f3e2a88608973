/*
 * Acknowledgement request that adds a hash, a token and a reprocessing flag to the base fields.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestAckLojaVirtualDTO extends RequestLojaVirtualDTO {

	public String hash;
	public String token;
	public Boolean ackReprocessamento;
 
	@Override
	public String toString() {
		return "RequestAckLojaVirtualDTO [hash=" + hash + ", ackReprocessamento=" + ackReprocessamento + ", idControleProcessamento=" + idControleProcessamento + ", statusAck=" + statusAck + "]";
	}
}
