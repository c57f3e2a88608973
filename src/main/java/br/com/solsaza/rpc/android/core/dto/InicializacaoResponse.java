/*
 * Serializable reply grouping a terminal reply, a terminal-parameter reply, order data,
 * attendance-start data and a ZonaAzulInicializacao, with a block flag, error text and a status.
 * Either constructor leaves bloqueiaAplicacao false, descricaoErro empty and statusTransacao 0.
 * The two-argument constructor sets only the terminal and parameter replies, and every other
 * reference stays null until assigned.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse;
import br.com.solsaza.mobileserver.dto.ZonaAzulInicializacao;

import java.io.Serializable;

public class InicializacaoResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ConsultaTerminalResponse consultaTerminalResponse;

    public DadosPedidosUsuarioInicializacaoDTO pedidoInicializacao;

    public ConsultaParametroTerminalResponse consultaParametroTerminalResponse;

    public boolean bloqueiaAplicacao = false;

    public String descricaoErro = "";

    public int statusTransacao = 0;

    public AtendimentoRespInicializacao inicializaAtendimentoWhatsApp;
    
    public ZonaAzulInicializacao zonaAzulInicializacao;

    public InicializacaoResponse()
    {
    }

    public InicializacaoResponse(ConsultaTerminalResponse consultaTerminalResponse, ConsultaParametroTerminalResponse consultaParametroTerminalResponse)
    {
        this.consultaTerminalResponse = consultaTerminalResponse;
        this.consultaParametroTerminalResponse = consultaParametroTerminalResponse;
    }

	/**
	 * Concatenates the nested objects as references, so null ones print as null and nothing is
	 * thrown; pedidoInicializacao, inicializaAtendimentoWhatsApp and zonaAzulInicializacao are
	 * left out.
	 */
	@Override
	public String toString() {
		return "InicializacaoResponse [consultaTerminalResponse="
				+ consultaTerminalResponse + ", consultaParametroTerminalResponse="
				+ consultaParametroTerminalResponse + ", bloqueiaAplicacao=" + bloqueiaAplicacao
				+ ", descricaoErro=" + descricaoErro + ", statusTransacao=" + statusTransacao + "]";
	}
    
}
