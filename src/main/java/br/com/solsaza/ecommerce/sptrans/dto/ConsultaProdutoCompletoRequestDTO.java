/*
 * Full product query request by user and numeric card number; hashSessao and checksum start as
 * empty strings, not null.
 */
package br.com.solsaza.ecommerce.sptrans.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class ConsultaProdutoCompletoRequestDTO extends RequestLojaVirtualDTO {

	public Long idUsuario;
	public Long numeroCartao;
	public String hashSessao = "";
    public String checksum = "";

}
