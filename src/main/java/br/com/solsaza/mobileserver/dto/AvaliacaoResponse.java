package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * Rating reply: a status that starts at 0 and an error text that starts empty.
 */
public class AvaliacaoResponse implements Serializable {

	public int statusTransacao = 0;
	public String descricaoErro = "";

}
