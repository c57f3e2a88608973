/*
 * Reply to message 110. getRespostaMensagem hands the server's RespostaMensagem to the code that
 * handles SCom responses in general.
 */
package br.com.solsaza.scom.message.dto.prodata;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProdataPicRemoto_110Response extends SComMessageResponse implements Serializable {

	/**
	 * The card's applications with the buffer of their keys, and any recharge waiting for the card.
	 */
	public static class RespostaMensagem extends SComMessageBase {

		public boolean possuiListaRecarga;

		public int codigoAplicacaoLista;

		public int valorRecarga;

		public String numeroExternoCartao;

		public String buffer;

		/**
		 * Starts as an empty list rather than null, so a reply that names no application loops
		 * over nothing.
		 */
		public List<ProdataPicRemotoAplicacoesChaveDTO> aplicacoes = new ArrayList<ProdataPicRemotoAplicacoesChaveDTO>();

		public RespostaMensagem() {
			super(110);
		}

	}

	/**
	 * Created with the response and coded 110 by its own constructor, so getRespostaMensagem never
	 * returns null, even before a reply fills it.
	 */
	public RespostaMensagem respostaMensagem = new RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}

}
