package br.com.solsaza.scom.message.dto.prodata;

/**
 * One application record read from the card for message 111.
 */
public class ProdataAplicacoesRequestDTO {

	public short codigoAplicacao;

	public String bufferAplicacao;

}
