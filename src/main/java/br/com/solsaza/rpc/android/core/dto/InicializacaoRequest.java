/*
 * Request bundle grouping a terminal query, a terminal-parameter query and an attendance-start
 * request with version, hash and checksum values. The public constructor sets only the three
 * nested requests. The version, hashes, uuidFacebook and checksum are assigned afterwards through
 * the public fields.
 */
package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRequestInicializacao;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalRequest;
import br.com.solsaza.mobileserver.dto.ConsultaTerminalRequest;

public class InicializacaoRequest
{
    private static final long serialVersionUID = 1L;

    public ConsultaTerminalRequest consultaTerminalRequest;
    public ConsultaParametroTerminalRequest consultaParametroTerminalRequest;
    public Long versaoZaLocalizacao;
    public String hash;
    /**
     * Starts null explicitly; like the other strings it stays null unless a caller assigns it.
     */
    public String hashValidacaoUsuario = null;
    public AtendimentoRequestInicializacao inicializaAtendimentoWhatsApp; 
    public String uuidFacebook;
    public String checksum;

    /**
     * Protected, so only subclasses and code in the same package can create an empty instance,
     * with every reference null.
     */
    protected InicializacaoRequest()
    {
    }

    public InicializacaoRequest(ConsultaTerminalRequest _consultaTerminalRequest, ConsultaParametroTerminalRequest consultaParametroTerminalRequest, AtendimentoRequestInicializacao inicializaAtendimentoWhatsApp)
    {
        this.consultaTerminalRequest = _consultaTerminalRequest;
        this.consultaParametroTerminalRequest = consultaParametroTerminalRequest;
        this.inicializaAtendimentoWhatsApp = inicializaAtendimentoWhatsApp;
    }

	/**
	 * Calls toString on both nested requests directly, so it throws NullPointerException if either
	 * is null, as right after the protected constructor; checksum is appended as is.
	 */
	@Override
	public String toString() {
		return "InicializacaoRequest [consultaTerminalRequest="
				+ consultaTerminalRequest.toString() + ", consultaParametroTerminalRequest="
				+ consultaParametroTerminalRequest.toString() + ", checksum=" + checksum + "]";
	}

}
