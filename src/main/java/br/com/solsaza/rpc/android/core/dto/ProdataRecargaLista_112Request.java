/*
 * Message with code 112 carrying a buffer string, an external card number, a numeric card number,
 * a balance, an application code and an id string. Both constructors pass 112 to the base. The
 * four-argument one leaves codigoAplicacao at 0 and idMensagemConsultaSaldo null, to be assigned
 * through the public fields.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class ProdataRecargaLista_112Request extends SComMessageBase {

	public String bufferProdata;
	
	public String numeroExternoCartao;
	
	public int numeroCartao;
	
	public int saldoCartao;
	
	public int codigoAplicacao;
	
	public String idMensagemConsultaSaldo;
	
	public ProdataRecargaLista_112Request() {
		super(112);
	}
	
	public ProdataRecargaLista_112Request(String bufferProdata, String numeroExternoCartao, int numeroCartao, int saldoCartao) {
		super(112);
		this.bufferProdata = bufferProdata;
		this.numeroExternoCartao = numeroExternoCartao;
		this.numeroCartao = numeroCartao;
		this.saldoCartao = saldoCartao;
	}

	/**
	 * Mixes these fields with inherited ones such as codigoTerminal, sequencial and checksum, and
	 * leaves out idMensagemConsultaSaldo.
	 */
	@Override
	public String toString() {
		return "ProdataRecargaLista_112Request [bufferProdata=" + bufferProdata + ", numeroExternoCartao="
				+ numeroExternoCartao + ", numeroCartao=" + numeroCartao + ", saldoCartao=" + saldoCartao
				+ ", codigoAplicacao=" + codigoAplicacao + ", codigoTerminal=" + codigoTerminal + ", codigoMensagem="
				+ codigoMensagem + ", sequencial=" + sequencial + ", statusTransacao=" + statusTransacao + ", checksum="
				+ checksum + ", id=" + id + ", descricaoStatus=" + descricaoStatus + ", recibo=" + recibo + "]";
	}
	
}
