/*
 * Query request that can name an order by id, tid or hash, and also carries a session hash, an ack
 * token and a reprocessing flag.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestConsultaLojaVirtualDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = -8397497646869482743L;
	public String hashSessao;
	public Long idPedido;
	public String tid;
	public String hashPedido;
	public String hash;
	public String token;
	public Boolean ackReprocessamento;
	
	public RequestConsultaLojaVirtualDTO() {
	}

	@Override
	public String toString() {
		return "RequestConsultaLojaVirtualDTO [codigoTerminal="
				+ codigoTerminal + ", hashSessao=" + hashSessao + ", idPedido="
				+ idPedido + ", tid=" + tid + ", hashPedido=" + hashPedido
				+ ", hash=" + hash + ", ackReprocessamento="
				+ ackReprocessamento + ", idControleProcessamento="
				+ idControleProcessamento + ", statusAck=" + statusAck + "]";
	}

}
