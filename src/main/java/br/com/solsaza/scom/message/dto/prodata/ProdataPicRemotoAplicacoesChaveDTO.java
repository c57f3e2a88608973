package br.com.solsaza.scom.message.dto.prodata;

import java.io.Serializable;

/**
 * An application of the card named in the message 110 reply.
 */
public class ProdataPicRemotoAplicacoesChaveDTO implements Serializable {

	public int codigoAplicacao;

}
