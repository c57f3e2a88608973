package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * One SPTrans table entry, holding a single insumoServico value.
 */
public class SptransDataTable implements Serializable {

	public int insumoServico;

}
