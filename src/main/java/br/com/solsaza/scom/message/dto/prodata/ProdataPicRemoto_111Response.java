/*
 * Reply to message 111. getRespostaMensagem returns the RespostaMensagem that carries each
 * application's record and balance.
 */
package br.com.solsaza.scom.message.dto.prodata;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProdataPicRemoto_111Response extends SComMessageResponse implements Serializable {

	/**
	 * The balance of each application of the card.
	 */
	public static class RespostaMensagem extends SComMessageBase {

		/**
		 * Empty by default rather than null, so callers can loop over it on any reply.
		 */
		public List<ProdataPicRemotoAplicacoesResponseDTO> aplicacoes = new ArrayList<ProdataPicRemotoAplicacoesResponseDTO>();

		public RespostaMensagem() {
			super(111);
		}

	}

	/**
	 * Created eagerly and coded 111, so the getter always has an object to return.
	 */
	public RespostaMensagem respostaMensagem = new RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}

}
