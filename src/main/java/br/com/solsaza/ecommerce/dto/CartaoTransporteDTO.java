/*
 * Carries a transport card's number, card type id and nickname, and prints them in toString.
 */
package br.com.solsaza.ecommerce.dto;

public class CartaoTransporteDTO {
	
	public String numeroCartao;
	public String idTipoCartao;
	public String apelido;

	@Override
	public String toString() {
		return "CartaoTransporteDTO [numeroCartao=" + numeroCartao + ", idTipoCartao=" + idTipoCartao + ", apelido=" + apelido + "]";
	}
}
