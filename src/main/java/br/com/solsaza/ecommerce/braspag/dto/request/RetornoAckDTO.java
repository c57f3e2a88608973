/*
 * Acknowledgement holding the provider's return code and message as strings, plus reason code,
 * reason message and status.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

public class RetornoAckDTO extends RequisicaoBraspagDTO {

	public String ProviderReturnCode;                                 
	public String ProviderReturnMessage;                              
	public Integer ReasonCode;
	public String ReasonMessage;
	public Integer Status;
	
	
	
}
