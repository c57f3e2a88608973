/*
 * Pairs a session hash and an action code (0 by default) with one transport card object, which is
 * null until assigned.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

public class RequestUsuarioCartaoEcommerceDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = 2833873308250554546L;
	
	public String hashSessao;
	public CartaoTransporteDTO cartaoUsuario;
	public int cdAcao;
}
