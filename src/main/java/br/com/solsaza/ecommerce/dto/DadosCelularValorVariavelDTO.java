/*
 * Describes a variable-value phone recharge option, where the value may range from valorMinimo to
 * valorMaximo, together with bonus, validity and cost data. A main method builds a sample instance
 * and prints it as JSON with Gson.
 */
package br.com.solsaza.ecommerce.dto;

import com.google.gson.Gson;

import java.io.Serializable;

public class DadosCelularValorVariavelDTO implements Serializable {

	/**
	 * valorMinimo and valorMaximo bound the allowed recharge value. This class does not check that
	 * the minimum is at most the maximum.
	 */
	public int valorMinimo;
	public int valorMaximo;
	public String descricaoRecarga;
	public int validadeRecarga;
	public String mensagemRecarga;
	public int valorBonus;
	public int tipoBonus;
	public String descricaoBonus;
	public int validadeBonus;
	public int idRecarga;
	public int custoRecarga;

	/**
	 * Fills each field with sample values and prints the JSON Gson makes from them, showing the
	 * shape of the serialized object.
	 */
	public static void main(String[] args) {
		DadosCelularValorVariavelDTO variable = new DadosCelularValorVariavelDTO();
		variable.custoRecarga = 2300;
		variable.descricaoBonus= "kasdhakjsdh";
		variable.descricaoRecarga= "asdasd";
		variable.idRecarga= 999;
		variable.mensagemRecarga= "asdasd";
		variable.tipoBonus= 23;
		variable.validadeBonus= 31;
		variable.validadeRecarga= 30;
		variable.valorMinimo= 100;
		variable.valorMaximo= 5000;
		variable.valorBonus= 1200;
		
		// Gson writes each field under its Java name, for example
		// {"valorMinimo":100,"valorMaximo":5000,...}, so renaming a field changes the JSON keys.
		System.out.println(new Gson().toJson(variable));
	}

	@Override
	public String toString() {
		// Labelled "ConsultarValoresCelularVariaveis" rather than with the class name.
		return "ConsultarValoresCelularVariaveis [valorMinimo=" + valorMinimo + ", valorMaximo=" + valorMaximo
				+ ", descricaoRecarga=" + descricaoRecarga + ", validadeRecarga=" + validadeRecarga
				+ ", mensagemRecarga=" + mensagemRecarga + ", valorBonus=" + valorBonus + ", tipoBonus=" + tipoBonus
				+ ", descricaoBonus=" + descricaoBonus + ", validadeBonus=" + validadeBonus + ", idRecarga=" + idRecarga
				+ ", custoRecarga=" + custoRecarga + "]";
	}

}
