/*
 * Plain contact record with public fields and no behaviour of its own.
 */
package br.com.solsaza.rpc.android.core.domain;

import java.util.Date;

public class Contato
{
	public String nome;
	public String telefone;
	public String email;
	public boolean ativo;
	public Date dataCadastro;
}
