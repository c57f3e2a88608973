/*
 * Carries a start date, a last-action entry and a dados map, read through key-based getters that
 * mirror AcaoRequest's key for key, including the terminal fallback and the digit filter.
 */
package br.com.solsaza.mobileserver.atendimento.dto;

import br.com.solsaza.mobileserver.dto.Request;

import java.util.HashMap;

public class FinalizaAtendimentoRequest extends Request {
	
	public String dataInicio;
	/**
	 * Separate from getUltimaAcao, which reads key 23 from dados rather than this field.
	 */
	public DadosResposta ultimaAcao;
	/**
	 * Has no initializer, so while it is null every key getter throws NullPointerException.
	 */
	public HashMap<Long,DadosResposta> dados;
	public int codigoTerminal;
	public Integer idFluxo;
	public String checksum;
	
	public DadosResposta getAgencia() {
		return dados.get(8L);
	}
	
	/**
	 * Concatenates keys 8 and 20, giving "" without key 8 and key 8's text alone without key 20.
	 */
	public String getAgenciaCompleta() {

		if(dados.get(8L)==null || dados.get(8L).dados==null){
			return "";
		}
		
		if(dados.get(20L) == null || dados.get(20L).dados==null){
			return dados.get(8L).dados;
		}else{
			return dados.get(8L).dados + dados.get(20L).dados;
		}
	}
	
	public DadosResposta getAvaliacao() {
		return dados.get(16L);
	}
	
	public DadosResposta getBanco() {
		return dados.get(7L);
	}
	
	public DadosResposta getConta() {
		return dados.get(9L);
	}
	
	public String getContaCompleta() {

		if(dados.get(9L)==null || dados.get(9L).dados==null){
			return "";
		}
		
		if(dados.get(21L) == null || dados.get(21L).dados==null){
			return dados.get(9L).dados;
		}else{
			return dados.get(9L).dados + dados.get(21L).dados;
		}
	}
	
	/**
	 * Throws NullPointerException unless key 3 holds non-null text; returns the part before the
	 * first slash.
	 */
	public String getDadosPedido() {
		return dados.get(3L).dados.split("/")[0];
	}
	
	public DadosResposta getDataLocal() {
		return dados.get(12L);
	}
	
	public DadosResposta getDataValidade() {
		return dados.get(11L);
	}
	 
	public DadosResposta getEmail() {
		return dados.get(2L);
	}
				 
	public Long getIdAtivacao() {
		if(dados.get(22L) != null){
			return Long.parseLong( dados.get(22L).dados );
		}else{
			return null;
		}
	}
				 
	/**
	 * Returns codigoTerminal when key 13 is missing, blank, or carries cdResposta 1371 and
	 * codigoAcao 137; otherwise parses its text as a long.
	 */
	public Long getIdTerminal() {
		if(getTerminal() == null || getTerminal().dados == null || getTerminal().dados.trim().equals("")){
			return (long)codigoTerminal;
		}else{
			
			if(getTerminal().cdResposta == 1371L && getTerminal().codigoAcao == 137L) 
				return (long)codigoTerminal;
			else
				return Long.parseLong(getTerminal().dados);
			
		}
		
	}
	
	/**
	 * Key 1 must be present; "98-7/z" gives "987".
	 */
	public String getInfoCpf() {
		DadosResposta infoCpfDadosResposta = dados.get(1L);
		String cpf = infoCpfDadosResposta.dados.split("/")[0];
		return filterCpf(cpf);
	}
				 
	public DadosResposta getLinkRecibo() {
		return dados.get(18L);
	}
				 
	public DadosResposta getMotivoGeraProtocolo() {
		return dados.get(14L);
	}
				 
	public DadosResposta getNome() {
		return dados.get(15L);
	}
				 
	public DadosResposta getNomeTitular() {
		return dados.get(6L);
	}

	public String getCpfTitular() {

		if(dados.get(19L) == null || dados.get(19L).dados==null){
			return "";
		}else{
			return filterCpf(dados.get(19L).dados);
		}
	}
	
	public DadosResposta getProtocolo() {
		return dados.get(4L);
	}
				 
	public DadosResposta getTelefone() {
		return dados.get(5L);
	}
				 
	public DadosResposta getTerminal() {
		return dados.get(13L);
	}
				 
	public DadosResposta getTipoConta() {
		return dados.get(10L);
	}

	public DadosResposta getUltimaAcao() {
		return dados.get(23L);
	}
	
	/**
	 * Removes every non-digit after trimming, with null giving "".
	 */
	private static String filterCpf(String s) {
		return s != null ? s.trim().replaceAll("\\D+?", "") : "";
	}

	public static void main(String[] args) {
	}
}
