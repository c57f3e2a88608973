/*
 * Full product entry that adds price, allowed quantity range, user, use and period types, and
 * Prodata card balance fields to the base product.
 */
package br.com.solsaza.ecommerce.sptrans.dto;

import com.google.gson.Gson;

public class ProdutoCompletoDTO extends ProdutoDTO implements Cloneable {

	public Integer valor;

	public Integer quantidadeMaxima;
	public Integer quantidadeMinima;

	public Integer recargaDisponivelCartaoProdata;
	public Integer saldoCartaoProdata;
	public String horaSaldoCartaoProdata;
	public String dataSaldoCartaoProdata;

	public Integer tipoUsuario;
	public Integer tipoUtilizacao;
	public Integer tipoPeriodo;

	public Integer valorTarifaPagoDepois;
	
	@Override
    public ProdutoCompletoDTO clone() throws CloneNotSupportedException {
        return (ProdutoCompletoDTO) super.clone();
    }
	
	@Override
	public String toString() {
		// Gson writes every field, inherited ones included, as JSON and omits the null ones.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
