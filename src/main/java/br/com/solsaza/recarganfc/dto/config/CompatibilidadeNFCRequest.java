package br.com.solsaza.recarganfc.dto.config;

/**
 * Reports whether the device has NFC and whether its reader handles the cards.
 */
public class CompatibilidadeNFCRequest extends NFCRequest {

	public int codigoTerminal;

	public boolean flagPossuiNFC;

	public boolean flagNfcCompativel;

	public String modelo;

	public String id;

	public String modeloComercial;

	public String nomeOperadora;

}
