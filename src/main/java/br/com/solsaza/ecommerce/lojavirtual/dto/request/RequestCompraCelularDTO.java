/*
 * Holds phone purchase data: carrier, product, network and version codes, plus a
 * DadosCelularValorFixoDTO that starts non-null. It implements only Serializable, so it carries
 * none of the base request fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.dto.DadosCelularValorFixoDTO;

import com.google.gson.Gson;

import java.io.Serializable;

public class RequestCompraCelularDTO implements Serializable {

	public Long codigoOperadora;
	public Integer codigoProduto;
	public Long codigoRede;
	public Long versaoOperadora;
	public Long versaoFilial;
	public DadosCelularValorFixoDTO produtoCelular = new DadosCelularValorFixoDTO();

	/**
	 * Prints the JSON of a fresh instance; Gson skips null fields by default, so only
	 * produtoCelular appears.
	 */
	public static void main(String[] args) {

		RequestCompraCelularDTO dto = new RequestCompraCelularDTO();
		System.out.println(new Gson().toJson(dto));
	}

	@Override
	public String toString() {
		return "RequestCompraCelularDTO [codigoOperadora=" + codigoOperadora + ", codigoProduto=" + codigoProduto
				+ ", codigoRede=" + codigoRede + ", versaoOperadora=" + versaoOperadora + ", versaoFilial="
				+ versaoFilial + ", produtoCelular=" + produtoCelular + "]";
	}

}
