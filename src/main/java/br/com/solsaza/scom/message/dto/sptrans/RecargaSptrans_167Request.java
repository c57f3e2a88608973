/*
 * Request for message 167. It is built complete in one constructor call.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

/**
 * Message 167: recharge of an SPTrans card, carrying the card data read as hex.
 */
public class RecargaSptrans_167Request extends SComMessageBase {

	public int numeroCartao;
	public int tipoCartao;
	public int codigoBeneficio;
	public int valorCarga;
	public String dadosCartao;

	/**
	 * Every field is assigned from an argument. The message code 167 is fixed by the super call,
	 * so no field stays at a default.
	 */
	public RecargaSptrans_167Request(int numeroCartao, int tipoCartao, int codigoBeneficio, int valorCarga,
			String dadosCartao) {
		super(167);
		this.numeroCartao = numeroCartao;
		this.tipoCartao = tipoCartao;
		this.codigoBeneficio = codigoBeneficio;
		this.valorCarga = valorCarga;
		this.dadosCartao = dadosCartao;
	}

}
