/*
 * Phone-sale settings query with area code, number and session hash; codigo is 0 unless set.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestConsultarConfiguracoesVendaCelularDTO extends RequestLojaVirtualDTO {

	public String ddd;
	public String numero;
	public String hashSessao;
	public int codigo;	
	
}
