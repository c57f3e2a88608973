package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

/**
 * Reply to the compatibility report: only a status, starting at 0.
 */
public class CompatibilidadeNFCResponse implements Serializable {

	public int statusTransacao = 0;

}
