/*
 * JAXB-mapped request that marshals to a requisicao-cancelamento root holding a tid and a dados-ec
 * block, plus the base id and versao attributes.
 */
package br.com.solsaza.ecommerce.cielo.dto.requisicao;

import br.com.solsaza.ecommerce.cielo.dto.DadosEcommerceDTO;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "requisicao-cancelamento")
public class RequisicaoCancelamentoDTO extends RequisicaoCieloDTO {
	@XmlElement
	public String tid;
	/**
	 * Created eagerly, so callers can fill its fields without a null check.
	 */
	@XmlElement(name = "dados-ec")
	public DadosEcommerceDTO dadosEcommerceDTO = new DadosEcommerceDTO();
	
}
