/*
 * Holds the data of a telephony recharge receipt. Its getters turn the date and money fields into
 * display text: dates as day/month/year time, and amounts with exactly two decimals and a dot as
 * the separator.
 */
package br.com.solsaza.ecommerce.dto;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReciboTelefoniaDTO {

	/**
	 * Each receipt builds its own formatter, giving for example "05/03/2024 14:07:09" for a date.
	 */
	private final SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * "#.00" always prints two decimals and drops a zero integer part, so 12.5 becomes "12.50" and
	 * 0.5 becomes ".50".
	 */
	private final DecimalFormat nf = new DecimalFormat("#.00");
	
	public long numeroDocumento;
	
	public String servico;
	public String nomeInsumo;
	public String numeroTelefone;
	public String digito;
	
	public Date dataTransacao;
	public Date dataOperadora; 

	public double valorRecarga;
	public String descricaoRecarga;
	public int validadeDias;
	public String mensagemValor;
	public String descricaoBonus;
	public double bonusValor;
	public long bonusPercentual;
	public int validadeBonus;
	public double custoRecarga;

	public String nsuGWCEL;
	public String nsuConcessionaria;
	
	public String dadosRecibo; 

	
	
	public String getBonusValor() {
		// The decimal separator comes from the default locale and may be a comma, so it is
		// replaced with a dot; under pt_BR, "12,50" becomes "12.50".
		return nf.format(bonusValor).replace(',', '.');
	}
	
	public String getCustoRecarga() {
		return nf.format(custoRecarga).replace(',', '.');
	}
	
	/**
	 * Formats the date held in dataOperadora, so the field must be set before this is called.
	 */
	public String getDataOperadora() {
		return formater.format(dataOperadora);
	}
	
	public String getDataTransacao() {
		return formater.format(dataTransacao);
	}
	
	public String getValorRecarga() {
		return nf.format(valorRecarga).replace(',', '.');
	}	
}
