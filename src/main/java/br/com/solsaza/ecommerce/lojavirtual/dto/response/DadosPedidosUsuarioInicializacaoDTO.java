/*
 * Holds the data used to start a user's order session: the user's name and id, their transport
 * cards and phones, and the card, payment form, fee and amount from their last order, plus details
 * of a pending pay-later order. Both lists start empty and idUsuario starts at 0, so callers can
 * append without null checks. toString serializes the whole object to JSON.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DadosPedidosUsuarioInicializacaoDTO extends ResponseLojaVirtualDTO
{
	private static final long					serialVersionUID		= 1L;
	public String								nomeUsuario;
	public Integer								idUsuario				= 0;
	public List<CartaoTransporteDTO>			listaCartoes			= new ArrayList<CartaoTransporteDTO>();
	public List<UsuarioCelularDTO>				listaCelulares			= new ArrayList<UsuarioCelularDTO>();
	public CartaoTransporteDTO					ultimoCartaoTransporte;
	public Integer								ultimaFormaPagamento;
	public Integer								ultimoGrupoFormaPagamento;
	public Integer								ultimaTaxaConveniencia;
	public Integer								ultimoValor;
	public Integer								valorPagoDepoisEmAberto;
	public Long									numeroCartaoPagoDepois;
	public Integer								idTipoUsuario;
	public Integer								codigoProdutoParceiro;
	public Integer								idTipoUtilizacao;
	public Integer								idTipoPeriodo;
	public String								dataPedidoPagoDepois;

	
	@Override
    public String toString()
    {
		// Gson writes the public instance fields and skips the static serialVersionUID; by default
		// it also leaves out fields that are null.
		Gson gson = new Gson();

		return gson.toJson(this);
    }

}
