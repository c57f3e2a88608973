/*
 * Response that adds idUsuario, which starts at 0 rather than null; toString prints only
 * descricaoErro and statusTransacao.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

import java.io.Serializable;

public class CriarUsuarioResponse extends ResponseLojaVirtualDTO implements Serializable {

	public Integer idUsuario = 0;

	@Override
	public String toString() {
		return "CriarUsuarioResponse [descricaoErro=" + descricaoErro + ", statusTransacao=" + statusTransacao + "]";
	}

}
