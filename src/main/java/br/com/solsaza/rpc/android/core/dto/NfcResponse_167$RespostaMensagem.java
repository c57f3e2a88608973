/*
 * Message base fixed to code 167 through the super constructor, returned by NfcResponse_167.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class NfcResponse_167$RespostaMensagem extends SComMessageBase
{
	public NfcResponse_167$RespostaMensagem()
	{
		super(167);
	}
}
