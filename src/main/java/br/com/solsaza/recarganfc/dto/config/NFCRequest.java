package br.com.solsaza.recarganfc.dto.config;

/**
 * Base of the requests sent to the NFC recharge server: the application the terminal runs.
 */
public class NFCRequest {

	public int idAplicacao;

}
