/*
 * Only plain public fields, which the caller fills and which are sent as they stand. Nothing here
 * sets or checks them, so a string left unset stays null, a flag stays false and a number stays 0.
 */
package br.com.solsaza.mobileserver.dto;

/**
 * Terminal part of the initialization request: device, versions and SIM data.
 */
public class ConsultaTerminalRequest {

	public String campanha;
	public String serialTerminal;
	public String serialTerminalAntigo;
	public String versaoAPP;
	public String versaoOS;
	public String modeloDispositivo;
	public boolean flagPossuiNFC;
	public String nomeOperadora;
	public String modeloComercial;
	public String versaoDLL;
	public String gcmID;
	public int idSistemaOperacional;
	public boolean flagRoot;
	public boolean flagSimCard;
	public String simCardSerialNumber;
	public String simCardLineNumber;

}
