/*
 * Builds the list of fixed-value phone recharge products from a candidate list, keeping only whole
 * multiples of 100. When too many remain, it drops values at or above a limit and then trims the
 * list from alternating ends. Variable-value products are copied in unchanged. The operator,
 * network, product and version fields are plain public data.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.DadosCelularValorFixoDTO;
import br.com.solsaza.ecommerce.dto.DadosCelularValorVariavelDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class ResponseConsultarConfiguracoesVendaCelularDTO extends ConsultaProdutoCompletoResponseDTO
{

	private List<DadosCelularValorFixoDTO> listaProdutos = new ArrayList<DadosCelularValorFixoDTO>();
	private final List<DadosCelularValorVariavelDTO> listaProdutosValorVariavel = new ArrayList<DadosCelularValorVariavelDTO>();
	
	public Integer	codigoOperadora;
	public Integer	codigoRede;
	public Integer	codigoProduto;
	public Integer	versaoOperadora;
	public Integer	versaoFilial;
	public String	mensagemOperadora;

	/**
	 * A null list is never reduced; a list is reduced only when it is strictly longer than the
	 * minimum.
	 */
	private boolean deveReduzirLista(List<DadosCelularValorFixoDTO> lista, int tamanhoMinimoLista) {
		if(lista!=null && lista.size()>tamanhoMinimoLista) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Each call filters by the limit and removes one item, then recurses until the list is no
	 * longer than the minimum. For example, [1000,2000,3000,4000,5000] with limit 10000 and
	 * minimum 3 loses 5000, then 1000, and returns [2000,3000,4000].
	 */
	private List<DadosCelularValorFixoDTO> reduzirLista(List<DadosCelularValorFixoDTO> lista, int limiteProximoDeReal, int tamanhoMinimoLista, boolean invertidoRemocao) {

		List<DadosCelularValorFixoDTO> listaNova = new ArrayList<DadosCelularValorFixoDTO>();

		for (DadosCelularValorFixoDTO produto : lista) {
			if(produto.valor < limiteProximoDeReal) {
				listaNova.add(produto);
			}
		}

		if(deveReduzirLista(listaNova, tamanhoMinimoLista)) {
			// The flag alternates removals between the last and first items, so trimming eats
			// evenly from both ends.
			if(invertidoRemocao == false) {
				listaNova.remove(listaNova.size()-1);
				invertidoRemocao = true;
			}else {
				listaNova.remove(0);
				invertidoRemocao = false;
			}
		}

		// If filtering alone brings the list down to the minimum, no item is removed at all.
		if(deveReduzirLista(listaNova, tamanhoMinimoLista)) {
			return reduzirLista(listaNova, limiteProximoDeReal, tamanhoMinimoLista, invertidoRemocao);
		}else {
			return listaNova;
		}

	}

	private List<DadosCelularValorFixoDTO> removerValoresQuebrados(List<DadosCelularValorFixoDTO> lista) {
		List<DadosCelularValorFixoDTO> listaNovaComApenasValoresCheios = new ArrayList<DadosCelularValorFixoDTO>();
		for (DadosCelularValorFixoDTO produto : lista) {
			// Keeps only values divisible by 100, so 1500 stays and 1550 is dropped.
			if(produto.valor % 100D == 0) {
				listaNovaComApenasValoresCheios.add(produto);
			}
		}

		return listaNovaComApenasValoresCheios;
	}

	public List<DadosCelularValorFixoDTO> getListaProdutos() {
		return this.listaProdutos;
	}

	/**
	 * The limit filter applies only when the whole-value list is longer than the minimum; a short
	 * list is kept whole.
	 */
	public void setProdutos(List<DadosCelularValorFixoDTO> lista, int limiteProximoDeReal, int tamanhoMinimoLista) {

		List<DadosCelularValorFixoDTO> listaSemValoresQuebrados = removerValoresQuebrados(lista);

		if(deveReduzirLista(listaSemValoresQuebrados, tamanhoMinimoLista)) {
			// This branch appends to the existing listaProdutos, while the else branch replaces
			// the reference, so repeated calls behave differently.
			this.listaProdutos.addAll(reduzirLista(listaSemValoresQuebrados, limiteProximoDeReal, tamanhoMinimoLista, false));
		}else {
			this.listaProdutos = listaSemValoresQuebrados;
		}

	}

	/**
	 * Appends every item of lista unchanged; the two int arguments have no effect.
	 */
	public void setProdutosValorVariavel(List<DadosCelularValorVariavelDTO> lista, int limiteProximoDeReal, int tamanhoMinimoLista) {

		this.listaProdutosValorVariavel.addAll(lista);

	}		

}
