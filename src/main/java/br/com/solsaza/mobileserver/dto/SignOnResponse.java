package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables start empty, so a reply without them is iterated as empty.
 */
public class SignOnResponse implements Serializable {

	public int statusTransacao = 0;
	public String descricaoErro = "";
	public List<ProdataDataTable> prodata = new ArrayList<ProdataDataTable>();
	public List<SptransDataTable> sptrans = new ArrayList<SptransDataTable>();
	public List<MessageInbox> inbox = new ArrayList<MessageInbox>();
	public String generalSector;

}
