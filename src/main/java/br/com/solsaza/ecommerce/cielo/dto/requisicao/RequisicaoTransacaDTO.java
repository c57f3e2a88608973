/*
 * JAXB-mapped request for a requisicao-transacao root, carrying establishment, cardholder, order
 * and payment blocks plus flags for authorization, capture, token generation and the return URL.
 */
package br.com.solsaza.ecommerce.cielo.dto.requisicao;

import br.com.solsaza.ecommerce.cielo.dto.DadosEcommerceDTO;
import br.com.solsaza.ecommerce.cielo.dto.DadosPedidoDTO;
import br.com.solsaza.ecommerce.cielo.dto.DadosPortadorDTO;
import br.com.solsaza.ecommerce.cielo.dto.FormaPagamentoDTO;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "requisicao-transacao")
public class RequisicaoTransacaDTO extends RequisicaoCieloDTO {
	/**
	 * These id and versao fields hide the inherited ones of the same name, so code that assigns
	 * through a RequisicaoTransacaDTO reference sets these and not the base-class fields.
	 */
	@XmlAttribute
	public String id;
	@XmlAttribute
	public String versao;
	/**
	 * The four nested blocks are created eagerly, so callers can fill their fields straight away.
	 */
	@XmlElement(name = "dados-ec")
	public DadosEcommerceDTO dadosEcommerceDTO = new DadosEcommerceDTO();
	@XmlElement(name = "dados-portador")
	public DadosPortadorDTO dadosPortador = new DadosPortadorDTO();
	@XmlElement(name = "dados-pedido")
	public DadosPedidoDTO dadosPedidoDTO = new DadosPedidoDTO();
	@XmlElement(name = "forma-pagamento")
	public FormaPagamentoDTO formaPagamentoDTO = new FormaPagamentoDTO();
	@XmlElement
	public Integer autorizar;
	@XmlElement
	public String capturar;
	@XmlElement(name = "gerar-token")
	public String gerarToken;
	@XmlElement(name = "url-retorno")
	public String urlRetorno;
	public String avs;
	
}
