/*
 * Removal request naming a card token and a user id, both 0 until set, with a hash that starts as
 * "".
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestRemoveCartaoBancarioDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = -2133421978501913576L;
	
	public long tokenId;
	
	public String hash = "";
	
	public int idUsuarioEcommerce;
	
}
