package br.com.solsaza.ecommerce.cielo.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The dados-ec block of a Cielo request; nothing in this code fills it.
 */
@XmlType( name = "dados-ec" )
public class DadosEcommerceDTO implements Serializable {

}
