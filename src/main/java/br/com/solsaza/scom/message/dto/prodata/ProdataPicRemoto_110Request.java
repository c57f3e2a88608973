package br.com.solsaza.scom.message.dto.prodata;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

/**
 * Message 110: first step of a Prodata card read, carrying the card's PIC buffer as hex.
 */
public class ProdataPicRemoto_110Request extends SComMessageBase {

	public String buffer;

	public ProdataPicRemoto_110Request() {
		super(110);
	}

}
