/*
 * Adds no fields or behaviour to ResponseLojaVirtualDTO; it only provides a separate response
 * type.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

public class ResponseAutorizacaoLojaVirtualDTO extends ResponseLojaVirtualDTO
{

}
