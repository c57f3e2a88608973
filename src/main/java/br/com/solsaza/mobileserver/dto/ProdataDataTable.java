package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * One Prodata card application known to the terminal.
 */
public class ProdataDataTable implements Serializable {

	public int codigoAplicacao;
	public String descricao;

}
