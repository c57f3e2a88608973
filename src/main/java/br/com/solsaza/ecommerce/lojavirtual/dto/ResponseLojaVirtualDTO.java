package br.com.solsaza.ecommerce.lojavirtual.dto;

import java.io.Serializable;

public class ResponseLojaVirtualDTO implements Serializable {
	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = -2984437281011121126L;

	/*
	 * *************************************************************************
	 * ****************** Resposta padrão de todos os métodos, lembrando que
	 * possuem redefiniçãoes devido ao id de erro.
	 * **************************************************************************
	 */
	public int idSistema = 50;
	/**
	 * Every response reports 9999 here until the code building it sets another value.
	 */
	public Integer idErro = 9999;
	public String mensagem = "";
	public String descricaoErro = "";
	/**
	 * Left null by default, unlike the string fields, which start empty.
	 */
	public Integer statusTransacao;
	public String tid = "";

	@Override
	public String toString() {
		return "ResponseLojaVirtualDTO [idSistema=" + idSistema + ", idErro=" + idErro + ", mensagem=" + mensagem
				+ ", descricaoErro=" + descricaoErro + ", statusTransacao=" + statusTransacao + ", tid=" + tid + "]";
	}

}
