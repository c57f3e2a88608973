/*
 * Serializable base for the request DTOs, whose id and versao become XML attributes of the
 * subclass root element.
 */
package br.com.solsaza.ecommerce.cielo.dto.requisicao;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

public class RequisicaoCieloDTO implements Serializable{
	@XmlAttribute
	public String id;
	@XmlAttribute
	public String versao;
}
