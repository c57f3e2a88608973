package br.com.solsaza.mobileserver.atendimento.dto.config;

/**
 * Attendance part of the initialization request: the script version the app holds.
 */
public class AtendimentoRequestInicializacao {

	public String versaoAplicacao;

}
