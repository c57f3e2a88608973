/*
 * User-creation request that holds personal data, password and area code as strings; Serializable
 * already comes from the base class.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

import java.io.Serializable;

public class CriarUsuarioRequest extends RequestLojaVirtualDTO implements Serializable {

	public String nome;
	public String cpf;
	public String celular;
	public String dataNascimento;
	public String email;
	public String senha;
	public String ddd;
	
}
