package br.com.solsaza.mobileservercommons.dto;

import br.com.solsaza.mobileserver.dto.MessageInbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of an SCOM reply: the message body comes from getRespostaMensagem, the envelope carries
 * the terminal's inbox, its pending count and an error raised outside the message.
 */
public abstract class SComMessageResponse implements Serializable {

	public List<MessageInbox> inbox = new ArrayList<MessageInbox>();

	public int pendencias;

	public String descricaoErro = "";

	public int idSistemaErro;

	public abstract SComMessageBase getRespostaMensagem();

}
