/*
 * Response envelope for message code 96: the nested RespostaMensagem is a SComMessageBase fixed to
 * code 96, and getRespostaMensagem hands that instance to the SComMessageResponse parent.
 */
package br.com.solsaza.recarganfc.dto.config;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;

public class BankinhoCadastro_96Response extends SComMessageResponse implements Serializable {

	public static class RespostaMensagem extends SComMessageBase {

		public RespostaMensagem() {
			super(96);
		}

	}

	/**
	 * Created at construction, so getRespostaMensagem returns a code-96 message unless this public
	 * field is reassigned.
	 */
	public RespostaMensagem respostaMensagem = new RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}

	/**
	 * Also prints inbox, pendencias, descricaoErro and idSistemaErro inherited from
	 * SComMessageResponse.
	 */
	@Override
	public String toString() {
		return "BankinhoCadastro_96Response [respostaMensagem="
				+ respostaMensagem + ", inbox=" + inbox + ", pendencias="
				+ pendencias + ", descricaoErro=" + descricaoErro
				+ ", idSistemaErro=" + idSistemaErro + "]";
	}

}
