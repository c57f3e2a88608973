/*
 * Holds a list of phone operators, each with codes, a name and URLs, together with a version
 * number. It is built on SComMessageBase with a fixed code. get looks up an operator by code in
 * the list.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.response;

import br.com.solsaza.ecommerce.dto.SComMessageBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScomConsultarOperadorasCelularDTO extends SComMessageBase implements Serializable
{

	/**
	 * This is an inner, non-static class, so each instance is tied to an enclosing
	 * ScomConsultarOperadorasCelularDTO.
	 */
	public class OperadoraConsultaDTO
	{
		public int		codigoOperadora;
		public String	nomeOperadora;

		public int		codigoProduto;
		public int		codigoRede;
		public int		flagInternacional;
		public String	urlLogo;
		public String	url;

		@Override
		public String toString()
		{
			return "OperadoraDTO [codigoOperadora=" + codigoOperadora + ", codigoProduto=" + codigoProduto
					+ ", codigoRede=" + codigoRede + ", flagInternacional=" + flagInternacional + ", nomeOperadora="
					+ nomeOperadora + ", urlLogo=" + urlLogo + "]";
		}
	}

	public List<OperadoraConsultaDTO> operadoras = new ArrayList<OperadoraConsultaDTO>();

	public int versaoOperadora;

	/**
	 * The constructor is package-private, so only code in this package can create the message.
	 */
	ScomConsultarOperadorasCelularDTO()
	{
		super(156);
	}

	/**
	 * Scans the list in order and returns the first operator with a matching code, or null if none
	 * matches or the list is empty.
	 */
	public OperadoraConsultaDTO get(int codigoOperadora)
	{
		for (OperadoraConsultaDTO operadoraConsultaDTO : operadoras)
		{
			if (operadoraConsultaDTO.codigoOperadora == codigoOperadora)
			{
				return operadoraConsultaDTO;
			}
		}

		return null;
	}

	@Override
	public String toString()
	{
		return "ResponseConsultarOperadorasCelularDTO [operadoras=" + operadoras + ", versaoOperadora="
				+ versaoOperadora + "]";
	}
}
