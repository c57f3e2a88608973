/*
 * Product DTO extended with cartao balance, balance date and hour, and available-recharge fields;
 * quantidade starts at 1 and the rest start null.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;

public class ProdutoCompletoProdataDTO extends ProdutoCompletoDTO implements Cloneable {

	
	public Integer id;
	public String descricao;
	/**
	 * Boxed, so it can be set to null even though it starts at 1.
	 */
	public Integer quantidade = 1;
	public Integer saldoCartao;
	public String dataSaldoCartao;
	public String horaSaldoCartao;
	public Integer recargaDisponivelCartao;
	
	
	
	/**
	 * Prints only the fields declared in this class, none from ProdutoCompletoDTO.
	 */
	@Override
	public String toString() {
		return "ProdutoCompletoProdataDTO [id=" + id + ", descricao=" + descricao + ", quantidade=" + quantidade
				+ ", saldoCartao=" + saldoCartao + ", dataSaldoCartao=" + dataSaldoCartao + ", horaSaldoCartao="
				+ horaSaldoCartao + ", recargaDisponivelCartao=" + recargaDisponivelCartao + "]";
	}

}
