package br.com.solsaza.scom.message.dto.prodata;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;

public class ProdataRecargaLista_112Response extends SComMessageResponse implements Serializable {

	/**
	 * What to write to the card for the recharge, and the record the card holds after it.
	 */
	public static class RespostaMensagem extends SComMessageBase {

		public String bufferRetornoProdata;

		public String bufferRetornoProdataAck;

		public RespostaMensagem() {
			super(112);
		}

	}

	public RespostaMensagem respostaMensagem = new RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}

}
