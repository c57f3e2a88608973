/*
 * Public-field holder for a login reply's user data, status and admin flag.
 */
package br.com.solsaza.mobileserver.scom.login;

public class AutenticacaoCredenciadoResponse
{
	public String email;
	public String nomeUsuario;
	public String descricaoStatus;
	public int statusTransacao, isAdmin;
}
