package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import java.io.Serializable;

/**
 * A phone operator: codigo as in PhoneOperator, nome to show.
 */
public class OperadoraDTO implements Serializable {

	public int codigo;
	public String nome;

}
