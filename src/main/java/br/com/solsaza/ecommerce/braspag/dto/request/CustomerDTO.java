/*
 * Buyer data nested in sale requests and returns; the name defaults to empty.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

import java.io.Serializable;

public class CustomerDTO implements Serializable {

	public String Name = "";                                                              //Nome do comprador
	
}
