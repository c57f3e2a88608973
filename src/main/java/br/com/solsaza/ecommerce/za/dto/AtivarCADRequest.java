/*
 * Request to activate CAD for a user's vehicle at a terminal and location, with card count, card
 * time, duration, area, sector, face, a scheduling flag, an activation date and a hash.
 */
package br.com.solsaza.ecommerce.za.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class AtivarCADRequest extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = 8440671521844786632L;

	public Integer idUsuario;
	public Long idTerminal;
	public Float latitude;
	public Float longitude;
	public String placa;
	public Integer quantidadeCartoes;
	public Integer tempoCartao;
	
	public Integer duracao;
	public Integer tipoVeiculo;
	public Integer idVersao;
	public String area;
	public String setor;
	public String face;
	public String dataAtivacao;

	/**
	 * A primitive, so it is false unless set.
	 */
	public boolean flAgendado;
	public String hash;

	public AtivarCADRequest() {
	}

	@Override
	public String toString() {
		// The log text leaves out idVersao, area, setor, face and flAgendado, so those values
		// never show up in it.
		return "AtivarCADRequest [idUsuario=" + idUsuario + ", idTerminal=" + idTerminal + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", placa=" + placa + ", quantidadeCartoes=" + quantidadeCartoes
				+ ", tempoCartao=" + tempoCartao + ", duracao=" + duracao + ", tipoVeiculo=" + tipoVeiculo
				+ ", dataAtivacao=" + dataAtivacao + ", hash=" + hash + "]";
	}

}
