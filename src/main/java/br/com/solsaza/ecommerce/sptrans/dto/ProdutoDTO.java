package br.com.solsaza.ecommerce.sptrans.dto;

import java.io.Serializable;

/**
 * Base of the products offered for sale. taxaEmbutida: the convenience fee is already in the price.
 */
public class ProdutoDTO implements Serializable {

	public Integer id;
	public String descricao;
	public boolean taxaEmbutida;

}
