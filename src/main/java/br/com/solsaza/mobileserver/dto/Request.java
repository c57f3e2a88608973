package br.com.solsaza.mobileserver.dto;

/**
 * Base of the mobile-server requests: the application the terminal runs.
 */
public class Request {

	public int idAplicacao;

}
