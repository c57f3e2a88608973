/*
 * Product DTO extended with celular balance, balance date and hour, and available-recharge fields;
 * quantidade starts at 1 and the rest start null.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;

public class ProdutoCompletoCelularDTO extends ProdutoCompletoDTO implements Cloneable {

	
	public Integer id;
	public String descricao;
	/**
	 * Boxed, so it can be set to null even though it starts at 1.
	 */
	public Integer quantidade = 1;
	public Integer saldoCelular;
	public String dataSaldoCelular;
	public String horaSaldoCelular;
	public Integer recargaDisponivelCelular;

	/**
	 * Prints only the fields declared in this class, none from ProdutoCompletoDTO.
	 */
	@Override
	public String toString() {
		return "ProdutoCompletoCelularDTO{" +
				"id=" + id +
				", descricao='" + descricao + '\'' +
				", quantidade=" + quantidade +
				", saldoCelular=" + saldoCelular +
				", dataSaldoCelular='" + dataSaldoCelular + '\'' +
				", horaSaldoCelular='" + horaSaldoCelular + '\'' +
				", recargaDisponivelCelular=" + recargaDisponivelCelular +
				'}';
	}
}
