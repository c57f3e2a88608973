/*
 * Serializable parameter entry whose Integer fields stay null until set. A caller that unboxes
 * getTipo, getLimite, getQuantidade or getOrdem into an int gets a NullPointerException when that
 * value was never assigned.
 */
package br.com.solsaza.rpc.android.core.domain;

import java.io.Serializable;

/**
 * nome holds the BUFFER_ACK column: it is written through setDescricaoSecundaria.
 */
public class Parametros implements Serializable{

	private static final long serialVersionUID = -2570384332960026252L;

	/**
	 * There is no setNome, so getNome returns null until setDescricaoSecundaria has been called.
	 */
	private String nome;
	private Integer tipo;
	private String descricao;
	private Integer quantidade;
	private Integer limite;
	private Integer ordem;

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public void setLimite(Integer limite) {
		this.limite = limite;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setDescricaoSecundaria(String descricaoSecundaria) {
		this.nome = descricaoSecundaria;
	}

	public Integer getTipo() {
		return this.tipo;
	}

	public Integer getLimite() {
		return this.limite;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public String getNome() {
		return this.nome;
	}

	public Integer getQuantidade() {
		return this.quantidade;
	}

	public Integer getOrdem() {
		return this.ordem;
	}
}
