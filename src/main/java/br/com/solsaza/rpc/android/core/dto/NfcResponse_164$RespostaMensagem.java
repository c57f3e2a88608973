/*
 * Message base fixed to code 164 through the super constructor, returned by NfcResponse_164.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class NfcResponse_164$RespostaMensagem extends SComMessageBase
{
	public NfcResponse_164$RespostaMensagem()
	{
		super(164);
	}
}
