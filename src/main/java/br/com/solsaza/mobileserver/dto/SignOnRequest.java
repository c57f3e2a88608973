/*
 * Sign-on data of a terminal, added to idAplicacao from Request.
 */
package br.com.solsaza.mobileserver.dto;

public class SignOnRequest extends Request {

	public int codigoTerminal;
	public int sequencialTerminal;
	public int idRedeProdata;
	public String versaoAPP;
	public String id;

}
