package br.com.solsaza.ecommerce.cielo.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The dados-pedido block of a Cielo request; nothing in this code fills it.
 */
@XmlType( name = "dados-pedido" )
public class DadosPedidoDTO implements Serializable {

}
