package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

/**
 * Message 164: asks for the keys of the card whose access code is given.
 */
public class ConsultaChavesV2_164Request extends SComMessageBase {

	public int codigoAcesso;

	public ConsultaChavesV2_164Request(int codigoAcesso) {
		super(164);
		this.codigoAcesso = codigoAcesso;
	}

}
