/*
 * Gathers several response objects into one serializable object, plus a block flag, an error text
 * and a status code. The no-argument constructor leaves every response null; the two-argument one
 * sets only the terminal and parameter responses, and the rest stay null until assigned.
 */
package br.com.solsaza.mobileserver.dto;

import br.com.solsaza.dto.ecommerce.lojavirtual.response.LojaVirtualResponse;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;
import br.com.solsaza.rpc.android.core.dto.ConsultaTerminalResponse;

import java.io.Serializable;

public class InicializacaoResponse implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form readable across recompiles while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public ConsultaTerminalResponse consultaTerminalResponse;
	public ConsultaParametroTerminalResponse consultaParametroTerminalResponse;
	public ZonaAzulInicializacao zonaAzulInicializacao;
	public LojaVirtualResponse inicializacaoSaudeFacil;
	public AtendimentoRespInicializacao inicializaAtendimentoWhatsApp;
	public DadosPedidosUsuarioInicializacaoDTO pedidoInicializacao;
	public DadosEnderecoDTO dadosEndereco;
	
	/**
	 * Defaults report no block, an empty error text and status 0.
	 */
	public boolean bloqueiaAplicacao = false;
	
	public String descricaoErro = "";
	public int statusTransacao = 0;
	
	public InicializacaoResponse() {
	}
	
	public InicializacaoResponse(ConsultaTerminalResponse consultaTerminalResponse,
			ConsultaParametroTerminalResponse consultaParametroTerminalResponse) {
		this.consultaTerminalResponse				= consultaTerminalResponse;
		this.consultaParametroTerminalResponse		= consultaParametroTerminalResponse;
	}

	@Override
	public String toString() {
		// Prints only the first two responses and the status fields; the other responses are left
		// out.
		return "InicializacaoResponse ["
				+ "consultaTerminalResponse="	+ consultaTerminalResponse
				+ ", consultaParametroTerminalResponse="			+ consultaParametroTerminalResponse
				+ ", bloqueiaAplicacao="			+ bloqueiaAplicacao
				+ ", descricaoErro="			+ descricaoErro
				+ ", statusTransacao="			+ statusTransacao
				+ "]";
	}
	
}
