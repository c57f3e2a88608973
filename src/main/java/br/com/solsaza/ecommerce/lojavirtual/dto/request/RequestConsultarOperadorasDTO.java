/*
 * Adds one package-private field, checksum, which only code in this package can reach.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestConsultarOperadorasDTO extends RequestLojaVirtualDTO {

	String checksum;

}
