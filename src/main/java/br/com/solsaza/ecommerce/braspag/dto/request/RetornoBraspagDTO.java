/*
 * Base for return types, holding a numeric code and a message.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

import java.io.Serializable;

public class RetornoBraspagDTO implements Serializable {

	public Integer Code;
	
	public String Message;
	
}
