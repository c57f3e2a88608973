/*
 * Message base fixed to code 153 through the super constructor, returned by NfcResponse_153.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class NfcResponse_153$RespostaMensagem extends SComMessageBase
{
	public NfcResponse_153$RespostaMensagem()
	{
		super(153);
	}
}
