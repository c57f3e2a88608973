/*
 * Response envelope for message code 19 whose nested message carries a list of
 * ConsultaComunicadosComunicados_19Response entries; getRespostaMensagem exposes that nested
 * message through the SComMessageResponse base type.
 */
package br.com.solsaza.recarganfc.dto.config;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultaComunicados_19Response extends SComMessageResponse implements Serializable {

	public static class RespostaMensagem extends SComMessageBase {

		/**
		 * Final and created with the message, so the reference is never null and callers fill it
		 * by adding entries rather than replacing the list.
		 */
		public final List<ConsultaComunicadosComunicados_19Response> comunicados = new ArrayList<>();

		public RespostaMensagem() {
			super(19);
		}

	}

	/**
	 * Built eagerly, so the code-19 message and its empty list exist right after construction.
	 */
	public RespostaMensagem respostaMensagem = new RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}

	@Override
	public String toString() {
		return "ConsultaComunicados_19Response [respostaMensagem="
				+ respostaMensagem + ", inbox=" + inbox + ", pendencias="
				+ pendencias + ", descricaoErro=" + descricaoErro
				+ ", idSistemaErro=" + idSistemaErro + "]";
	}

}
