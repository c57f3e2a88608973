package br.com.solsaza.scom.message.dto.prodata;

import java.io.Serializable;

/**
 * One application of the card with its record (hex) and balance.
 */
public class ProdataPicRemotoAplicacoesResponseDTO implements Serializable {

	public int codigoAplicacao;

	public String buffer;

	public int saldo;

}
