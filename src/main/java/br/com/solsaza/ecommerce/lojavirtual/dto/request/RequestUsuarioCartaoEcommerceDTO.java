/*
 * Adds a CartaoTransporteDTO, an action code, checksum and session hash; its primitive
 * codigoTerminal hides the inherited Long field and starts at 0.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestUsuarioCartaoEcommerceDTO extends RequestLojaVirtualDTO {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2833873308250554546L;

	public CartaoTransporteDTO cartaoUsuario;
	public long codigoTerminal;
	public int	cdAcao;
	public String checksum;
	public String hashSessao;

}
