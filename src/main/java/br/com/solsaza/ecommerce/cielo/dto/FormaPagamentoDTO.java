package br.com.solsaza.ecommerce.cielo.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The forma-pagamento block of a Cielo request; nothing in this code fills it.
 */
@XmlType( name = "forma-pagamento" )
public class FormaPagamentoDTO implements Serializable {

}
