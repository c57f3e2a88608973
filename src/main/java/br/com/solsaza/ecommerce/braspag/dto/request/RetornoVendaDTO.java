/*
 * Sale return mirroring the request's order id, buyer and payment, plus the inherited code and
 * message.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

public class RetornoVendaDTO extends RetornoBraspagDTO {
	
	public String MerchantOrderId;                                                         //Identificador do pedido com o Merchant        
	public CustomerDTO Customer = new CustomerDTO();
	public PaymentDTO Payment = new PaymentDTO();
	
}
