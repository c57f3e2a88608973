/*
 * Describes a fixed-value phone recharge option: value, description, validity, message, bonus
 * data, recharge id and cost, all as public fields printed by toString.
 */
package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;

public class DadosCelularValorFixoDTO implements Serializable {

	public int valor;
	public String descricaoRecarga;
	public int validadeRecarga;
	public String mensagemRecarga;
	public int valorBonus;
	public int tipoBonus;
	public String descricaoBonus;
	public int validadeBonus;
	/**
	 * idRecarga is long here but int in DadosCelularValorVariavelDTO.
	 */
	public long idRecarga;
	public int custoRecarga;

	@Override
	public String toString() {
		// The label printed is "ConsultarValoresCelularFixo", not the class name, so log lines
		// show that text.
		return "ConsultarValoresCelularFixo [valor=" + valor + ", descricaoRecarga=" + descricaoRecarga
				+ ", validadeRecarga=" + validadeRecarga + ", mensagemRecarga=" + mensagemRecarga + ", valorBonus="
				+ valorBonus + ", tipoBonus=" + tipoBonus + ", descricaoBonus=" + descricaoBonus + ", validadeBonus="
				+ validadeBonus + ", idRecarga=" + idRecarga + ", custoRecarga=" + custoRecarga + "]";
	}

}
