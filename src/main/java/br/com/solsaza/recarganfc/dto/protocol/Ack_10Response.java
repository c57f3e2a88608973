/*
 * Response type whose getRespostaMensagem returns a RespostaMensagem built with 10 passed to
 * SComMessageBase; toString prints it together with the inherited inbox, pendencias and error
 * fields.
 */
package br.com.solsaza.recarganfc.dto.protocol;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

public class Ack_10Response extends SComMessageResponse {
	/**
	 * Created with every response, so getRespostaMensagem returns non-null unless this public
	 * field is reassigned.
	 */
	public Ack_10Response.RespostaMensagem respostaMensagem = new Ack_10Response.RespostaMensagem();
	
	@Override
	public SComMessageBase getRespostaMensagem() {
		return respostaMensagem;
	}
	
	public static class RespostaMensagem extends SComMessageBase {

		public RespostaMensagem() {
			super(10);			
		}
		
	}

	@Override
	public String toString() {
		return "Ack_10Response [respostaMensagem=" + respostaMensagem
				+ ", inbox=" + inbox + ", pendencias=" + pendencias
				+ ", descricaoErro=" + descricaoErro + ", idSistemaErro="
				+ idSistemaErro + "]";
	}	

}
