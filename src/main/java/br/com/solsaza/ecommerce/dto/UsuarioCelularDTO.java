/*
 * Holds a user's saved mobile number with its nickname and operator id, and prints them in
 * toString.
 */
package br.com.solsaza.ecommerce.dto;

public class UsuarioCelularDTO {
	public String apelido;
	public String numeroCelular;
	public int idOperadora;

	@Override
	public String toString() {
		return "UsuarioCelularDTO [apelido=" + apelido + ", numeroCelular=" + numeroCelular + ", idOperadora="
				+ idOperadora + "]";
	}

	

}
