package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

/**
 * Reply with a status that starts at 0 and an error text that starts null.
 */
public class EnviaEmailResponse implements Serializable {

	public String descricaoErro;

	public int statusTransacao = 0;

}
