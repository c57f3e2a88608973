/*
 * Response envelope for message 153 that pairs the inherited response fields (inbox, pendencias,
 * descricaoErro, idSistemaErro) with one RespostaMensagem body. The constructor always creates a
 * fresh body, so respostaMensagem is non-null unless reassigned, and getRespostaMensagem returns
 * it typed as the base class.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;

public class RecargaSptransBUMensal_153Response extends SComMessageResponse implements Serializable {

	public RecargaSptransBUMensal_153Response$RespostaMensagem respostaMensagem;

	public RecargaSptransBUMensal_153Response() {
		super();
		this.respostaMensagem = new RecargaSptransBUMensal_153Response$RespostaMensagem();
	}

	@Override
	public SComMessageBase getRespostaMensagem() {
		return this.respostaMensagem;
	}

	@Override
	public String toString() {
		return "RecargaSptransBUMensal_153Response [respostaMensagem="
				+ respostaMensagem + ", inbox=" + inbox + ", pendencias="
				+ pendencias + ", descricaoErro=" + descricaoErro
				+ ", idSistemaErro=" + idSistemaErro + "]";
	}

}
