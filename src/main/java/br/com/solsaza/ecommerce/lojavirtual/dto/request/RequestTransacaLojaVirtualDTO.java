/*
 * Transaction request with an amount, payment form, cardholder data, bill description, return URL
 * and order id; both nested objects start non-null and both strings start empty.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.DadosPortadorLVDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.FormaPagamentoLVDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestTransacaLojaVirtualDTO extends RequestLojaVirtualDTO {
	public Integer valor;
	public FormaPagamentoLVDTO formaPagamentoDTO = new FormaPagamentoLVDTO();
	public DadosPortadorLVDTO dadosPortadorDTO = new DadosPortadorLVDTO();
	public String descricaoNaFatura = "";
	public  String urlRetorno = "";
	public Long idPedido;
}
