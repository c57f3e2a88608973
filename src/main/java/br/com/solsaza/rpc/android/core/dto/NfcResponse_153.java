/*
 * Binds NfcResponse fields to a code-153 message object created once per instance and returned
 * unchanged by every getRespostaMensagem call.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class NfcResponse_153 extends NfcResponse
{
	private NfcResponse_153$RespostaMensagem respostaMensagem = new NfcResponse_153$RespostaMensagem();

	@Override
	public SComMessageBase getRespostaMensagem()
	{
		return this.respostaMensagem;
	}

}
