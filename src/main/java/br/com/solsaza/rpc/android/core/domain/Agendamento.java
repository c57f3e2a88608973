/*
 * Mutable holder for a named entry with a start value, an end value, a note and a status. It is
 * read and written only through plain getters and setters, none of which check their input.
 */
package br.com.solsaza.rpc.android.core.domain;

public class Agendamento {

	private String nome;
	/**
	 * Nothing ties inicio to fim, so a setter can make fim smaller than inicio and nothing here
	 * rejects it.
	 */
	private long inicio;
	private long fim;
	private String observacao;
	private String status;

	public long getInicio() {
		return inicio;
	}
	
	public String getNome() {
		return nome;
	}
	
	public String getStatus() {
		return status;
	}
	
	public long getFim() {
		return fim;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setInicio(long inicio) {
		this.inicio = inicio;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setFim(long fim) {
		this.fim = fim;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
}
