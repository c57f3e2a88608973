/*
 * Adds idUsuarioEcommerce and a hash that starts empty; its own idAplicacao hides the inherited
 * field of the same name.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestEcommerceConsultaCartaoDTO extends RequestLojaVirtualDTO {

	public int	idUsuarioEcommerce;
	public Integer	idAplicacao;
	public  String	hash	= "";

}
