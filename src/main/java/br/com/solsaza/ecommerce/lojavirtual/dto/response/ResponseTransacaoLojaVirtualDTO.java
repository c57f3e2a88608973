/*
 * Extends ResponseLojaVirtualDTO with the outcome of a transaction: an SMS flag, the order id and
 * status, the boleto line, the user's email, an authentication URL and an operator message.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseTransacaoLojaVirtualDTO extends ResponseLojaVirtualDTO
{

	public Integer	enviouSms;
	public Long		idPedido;
	public Integer	idStatusPedido;
	public String	statusPedido;
	public String	linhaDigitavelBoleto;
	public String	emailUsuario;
	public String	urlAutenticacao;
	public String	msgOperadora;

}
