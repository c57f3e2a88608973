/*
 * Serializable holder of integer state in two groups: three carteira balances, and two T1/T2 sets,
 * each with a balance, benefit type, acquired and used quota and first-trip date, along with a raw
 * byte payload and an error status. An instance is built either empty, leaving every int at 0 and
 * content null, or through the full constructor. After that it is read and changed only through
 * the public fields.
 */
package br.com.solsaza.rpc.android.core.domain;

import java.io.Serializable;

public class InfoCartao implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable across compatible class changes; altering
	 * it makes earlier serialized streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7141056505486650044L;
	
	public int uid;	
	public int numeroLogico;
	public int tipoCartao;
	
	public int saldoCarteira1;
	public int saldoCarteira2;
	public int saldoCarteira3;
	
	public int saldoT1;
	public int saldoT2;

	public int tipoBeneficioT1;
	public int tipoBeneficioT2;
	
	public int qtdeCotaAdquiridaT1;
	public int qtdeCotaUtilizadaT1;
	public int dataPrimeiraViagemT1;

	public int qtdeCotaAdquiridaT2;
	public int qtdeCotaUtilizadaT2;
	public int dataPrimeiraViagemT2;
	
	public int tipoTemporal;
	
	/**
	 * Stored by reference: the full constructor keeps the caller's array, so later writes to that
	 * array show through this object; toString leaves it out.
	 */
	public byte[] content;
	
	/**
	 * toString leaves this out, so an error state does not appear in printed output.
	 */
	public int statusError;
	
	public InfoCartao() {		
	}
	
	
	
	/**
	 * Parameter order differs from field order: tipoBeneficioT2 comes after dataPrimeiraViagemT1
	 * instead of next to tipoBeneficioT1. Positional callers must follow this list, because
	 * swapped int arguments still compile.
	 */
	public InfoCartao(int uid, int numeroLogico, int tipoCartao, int saldoCarteira1, int saldoCarteira2,
			int saldoCarteira3, int saldoT1, int saldoT2, int tipoBeneficioT1, int qtdeCotaAdquiridaT1,
			int qtdeCotaUtilizadaT1, int dataPrimeiraViagemT1, int tipoBeneficioT2, int qtdeCotaAdquiridaT2,
			int qtdeCotaUtilizadaT2, int dataPrimeiraViagemT2, int tipoTemporal, byte[] content, int statusError) {
		super();
		this.uid = uid;
		this.numeroLogico = numeroLogico;
		this.tipoCartao = tipoCartao;
		this.saldoCarteira1 = saldoCarteira1;
		this.saldoCarteira2 = saldoCarteira2;
		this.saldoCarteira3 = saldoCarteira3;
		this.saldoT1 = saldoT1;
		this.saldoT2 = saldoT2;
		this.tipoBeneficioT1 = tipoBeneficioT1;
		this.tipoBeneficioT2 = tipoBeneficioT2;		
		this.qtdeCotaAdquiridaT1 = qtdeCotaAdquiridaT1;
		this.qtdeCotaUtilizadaT1 = qtdeCotaUtilizadaT1;
		this.dataPrimeiraViagemT1 = dataPrimeiraViagemT1;
		this.qtdeCotaAdquiridaT2 = qtdeCotaAdquiridaT2;
		this.qtdeCotaUtilizadaT2 = qtdeCotaUtilizadaT2;
		this.dataPrimeiraViagemT2 = dataPrimeiraViagemT2;
		this.tipoTemporal = tipoTemporal;
		this.content = content;
		this.statusError = statusError;
	}



	@Override
	public String toString() {
		return "InfoCartao [uid=" + uid + ", numeroLogico=" + numeroLogico + ", tipoCartao=" + tipoCartao
				+ ", saldoCarteira1=" + saldoCarteira1 + ", saldoCarteira2=" + saldoCarteira2 + ", saldoCarteira3="
				+ saldoCarteira3 + ", saldoT1=" + saldoT1 + ", saldoT2=" + saldoT2 + ", tipoBeneficioT1="
				+ tipoBeneficioT1 + ", tipoBeneficioT2=" + tipoBeneficioT2 + ", qtdeCotaAdquiridaT1="
				+ qtdeCotaAdquiridaT1 + ", qtdeCotaUtilizadaT1=" + qtdeCotaUtilizadaT1 + ", dataPrimeiraViagemT1="
				+ dataPrimeiraViagemT1 + ", qtdeCotaAdquiridaT2=" + qtdeCotaAdquiridaT2 + ", qtdeCotaUtilizadaT2="
				+ qtdeCotaUtilizadaT2 + ", dataPrimeiraViagemT2=" + dataPrimeiraViagemT2 + ", tipoTemporal="
				+ tipoTemporal + "]";
	}
	
}
