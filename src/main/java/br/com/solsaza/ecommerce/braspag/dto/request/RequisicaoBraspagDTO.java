/*
 * Empty serializable base shared by RequisicaoVendaDTO and RetornoAckDTO.
 */
package br.com.solsaza.ecommerce.braspag.dto.request;

import java.io.Serializable;

public class RequisicaoBraspagDTO implements Serializable {

}
