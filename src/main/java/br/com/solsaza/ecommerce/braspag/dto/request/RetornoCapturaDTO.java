/*
 * Capture return: status, reason and provider fields over the base code and message, null until
 * set.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

public class RetornoCapturaDTO extends RetornoBraspagDTO {
	
	public Integer Status = null;
	public Long ReasonCode = null;
	public String ReasonMessage = null;
	public Integer ProviderReturnCode = null;
	public Integer ProviderReturnMessage = null;
	
}
