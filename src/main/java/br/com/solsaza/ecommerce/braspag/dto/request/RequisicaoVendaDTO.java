/*
 * Sale request body: the merchant's order id plus nested buyer and payment objects, created
 * non-null by default.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

public class RequisicaoVendaDTO extends RequisicaoBraspagDTO {
	
	public String MerchantOrderId;                                                         //Identificador do pedido com o Merchant        
	public CustomerDTO Customer = new CustomerDTO();
	public PaymentDTO Payment = new PaymentDTO();
}
