package br.com.solsaza.scom.message.dto.prodata;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

/**
 * Message 111: the partial PIC buffer and the records read, as "code:hex;code:hex".
 */
public class ProdataPicRemoto_111Request extends SComMessageBase {

	public String bufferParcial;

	public String aplicacoes;

	public ProdataPicRemoto_111Request() {
		super(111);
	}

}
