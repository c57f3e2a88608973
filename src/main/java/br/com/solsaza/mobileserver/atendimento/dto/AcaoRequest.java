/*
 * Carries one action request sent as JSON by a mobile client and reads values out of the dados map
 * by fixed numeric keys. Most getters return the entry for a key, or null when it is absent; the
 * others join, split or clean the text of one or two entries.
 */
package br.com.solsaza.mobileserver.atendimento.dto;

import br.com.solsaza.mobileserver.dto.Request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class AcaoRequest extends Request {
	
	public long codigoAcao;
	public long idProcesso;
	public long idResposta;
	public String dadosAnexo;
	public String dadosRequest;
	public int codigoTerminal;
	public String checksum;
	
	/**
	 * Starts empty, so lookups for keys the client did not send return null instead of failing on
	 * the map itself.
	 */
	public HashMap<Long,DadosResposta> dados = new HashMap<Long,DadosResposta>();
	public String hashUsuario;
	public Integer idFluxo;

	public DadosResposta getAgencia() {
		return dados.get(8L);
	}
	
	/**
	 * Joins key 8's text with key 20's, so "12" and "3" give "123"; without key 8 the result is ""
	 * even when key 20 is set.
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
	
	/**
	 * Same rule as getAgenciaCompleta, for keys 9 and 21.
	 */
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
	 * Needs key 3 with non-null text, else a NullPointerException; keeps the part before the first
	 * slash, so "55/x" gives "55".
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
	
	// Limita o texto exibido a 1000 caracteres
	public String getDisplayDadosRequest() {
		String sub = dadosRequest;
		if(sub != null && sub.length() > 1000) 
			sub = sub.substring(0, 1000);
		
		return sub;
	}
				 
	public DadosResposta getEmail() {
		return dados.get(2L);
	}
				 
	/**
	 * Only an absent key 22 gives null; a null or non-numeric text throws NumberFormatException.
	 */
	public Long getIdAtivacao() {
		if(dados.get(22L) != null){
			return Long.parseLong( dados.get(22L).dados );
		}else{
			return null;
		}
	}
				 
	/**
	 * Falls back to codigoTerminal widened to long when key 13 is missing or blank, or holds
	 * cdResposta 1371 with codigoAcao 137; otherwise key 13's text must parse as a long.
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
	 * Requires key 1 to be present; keeps the text before the first slash and strips non-digits,
	 * so "12.3-4/x" gives "1234".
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
	 * Shares key 23 with getUltimaAcao but returns its text, or "" when the key is absent.
	 */
	public String getDescricaoProtocoloOcorrencia(){
		if(dados.get(23L)!=null){
			return dados.get(23L).dados;
		}else{
			return "";
		}
	}

	public String getNumeroBilhete(){

		if(dados.get(24L)==null || dados.get(24L).dados==null){
			return "";
		}

		return dados.get(24L).dados.trim();
	}
	
	/**
	 * Trims, then deletes every non-digit character; null becomes "".
	 */
	private static String filterCpf(String s) {
		return s != null ? s.trim().replaceAll("\\D+?", "") : "";
	}
	
	@Override
	public String toString() {
		// Omits dados and idFluxo, and caps dadosRequest at 1000 characters.
		return "AcaoRequest [codigoAcao=" + codigoAcao + ", idProcesso="
				+ idProcesso + ", idResposta=" + idResposta + ", dadosAnexo="
				+ dadosAnexo + ", dadosRequest=" + getDisplayDadosRequest()
				+ ", codigoTerminal=" + codigoTerminal + ", checksum="
				+ checksum + ", hashUsuario=" + hashUsuario + "]";
	}

	public static void main(String[] args) {
		
		try {
			// The UTF-8 round trip leaves the text unchanged; Gson converts the quoted numbers
			// into the numeric fields and "dados":{} into an empty map.
			String usuario = new String("{\"codigoTerminal\":\"11804428\",\"dados\":{},\"idFluxo\":\"2\",\"dadosRequest\":\"-23.542051;-46.646461\",\"idProcesso\":\"8\",\"idResposta\":\"0\",\"idAplicacao\":\"13\",\"checksum\":\"df644492cd998e6a7e80e41155acd9a2b73df33d5282af9a11c670e811c670e8eeefa97e183c559710a83262b3e9b581d84813abcc483ad0b51064239d8ead80\",\"codigoAcao\":\"119\"}".getBytes("UTF-8"), "UTF-8");
			
			AcaoRequest acaoRequest = new Gson().fromJson(usuario, AcaoRequest.class);
			
			System.out.println(acaoRequest);
		} catch (JsonSyntaxException
				| UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
}
