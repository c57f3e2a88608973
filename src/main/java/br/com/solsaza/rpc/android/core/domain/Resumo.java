/*
 * Mutable summary of one item: a description and an id, plus initial, current, limit and available
 * long values. No rule here ties these values to one another.
 */
package br.com.solsaza.rpc.android.core.domain;

public class Resumo {

	private String descricao;
	private long idItem;
	private long valorInicial;
	private long valorAtual;
	private long valorLimite;
	/**
	 * Not computed from valorLimite or valorAtual; it changes only through its own setter.
	 */
	private long valorDisponivel;

	public long getIdItem() {
		return idItem;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public long getValorInicial() {
		return valorInicial;
	}

	public long getValorAtual() {
		return valorAtual;
	}
	
	public long getValorLimite() {
		return valorLimite;
	}

	public long getValorDisponivel() {
		return valorDisponivel;
	}
	
	public void setIdItem(long idItem) {
		this.idItem = idItem;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public void setValorInicial(long valorInicial) {
		this.valorInicial = valorInicial;
	}

	public void setValorAtual(long valorAtual) {
		this.valorAtual = valorAtual;
	}
	
	public void setValorLimite(long valorLimite) {
		this.valorLimite = valorLimite;
	}

	public void setValorDisponivel(long valorDisponivel) {
		this.valorDisponivel = valorDisponivel;
	}
		
	/**
	 * Returns the description alone, so a view that lists these objects shows descricao, and this
	 * method returns null when descricao is unset.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
}
