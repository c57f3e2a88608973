package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * A message waiting for the terminal, by its message code (19 = comunicados).
 */
public class MessageInbox implements Serializable {

	public int codigoMensagem;

}
