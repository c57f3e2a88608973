package br.com.solsaza.rpc.android.core.domain;

import java.io.Serializable;

/**
 * A Prodata buffer produced by the recharge library: the PIC of the card or one application record.
 */
public class InfoRecargaProdata implements Serializable {

	public byte[] content;

}
