/*
 * XML-bound cardholder data, declared as the JAXB type dados-portador, with public fields.
 */
package br.com.solsaza.ecommerce.cielo.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType( name = "dados-portador" )
public class DadosPortadorDTO implements Serializable {

	public String numero;
		
	/**
	 * Renamed in XML to the hyphenated codigo-seguranca; other fields keep their Java names.
	 */
	@XmlElement( name = "codigo-seguranca")
	public String codigoSeguranca;
	
	public String validade;
	
	public String token;
	
	public String indicador;
	
	
}
