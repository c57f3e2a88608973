/*
 * Request adding a card number and a session hash to the virtual-store request base; hashSessao
 * starts empty while numeroCartao starts null.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestLojaVirtualDTO;

public class ProdataConsultaProdutoCompletoRequestDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = -2371011516239654193L;

	public String numeroCartao;
	public String hashSessao = "";
	
	public ProdataConsultaProdutoCompletoRequestDTO() {
	}

	/**
	 * Prints only the two fields declared here, none of the inherited ones.
	 */
	@Override
	public String toString() {
		return "ProdataConsultaProdutoCompletoRequestDTO{" +
				"numeroCartao='" + numeroCartao + '\'' +
				", hashSessao='" + hashSessao + '\'' +
				'}';
	}
}
