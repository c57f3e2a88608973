/*
 * Holds one action request whose answers sit in the dados map, keyed by numeric code, and offers
 * getters that read fixed keys from it. Most getters return the stored DadosResposta or null. The
 * text getters join, split or strip non-digits from its dados string, and getIdTerminal falls back
 * to codigoTerminal. Every getter reads the map when called, so it must be filled first.
 */
package br.com.solsaza.rpc.android.core.dto.atendimento;

import java.util.HashMap;

public class AcaoRequest {

	public long codigoAcao;
	public long idProcesso;
	public long idResposta;
	public String dadosAnexo;
	public String dadosRequest;
	public int codigoTerminal;
	public String checksum;
	public String hashUsuario;
	public Integer idFluxo;
	/**
	 * The keys are Long, so each getter boxes its key with Long.valueOf before the lookup.
	 */
	public HashMap<Long, DadosResposta> dados = new HashMap<Long, DadosResposta>();

	public static void main(String[] args) {

	}

	public DadosResposta getAgencia() {
		return this.dados.get(Long.valueOf(8L));
	}

	/**
	 * Returns "" when entry 8 or its text is missing, and entry 8 alone when entry 20 is missing;
	 * otherwise it joins both, so "1234" and "5" give "12345".
	 */
	public String getAgenciaCompleta() {
		if ((this.dados.get(Long.valueOf(8L)) == null)
				|| (this.dados.get(Long.valueOf(8L)).dados == null)) {
			return "";
		}

		if ((this.dados.get(Long.valueOf(20L)) == null)
				|| (this.dados.get(Long.valueOf(20L)).dados == null)) {
			return this.dados.get(Long.valueOf(8L)).dados;
		}

		return this.dados.get(Long.valueOf(8L)).dados
				+ this.dados.get(Long.valueOf(20L)).dados;
	}

	public DadosResposta getAvaliacao() {
		return this.dados.get(Long.valueOf(16L));
	}

	public DadosResposta getBanco() {
		return this.dados.get(Long.valueOf(7L));
	}

	public DadosResposta getConta() {
		return this.dados.get(Long.valueOf(9L));
	}

	/**
	 * Follows the same rule as getAgenciaCompleta with entries 9 and 21: "" without 9, 9 alone
	 * without 21, otherwise both joined.
	 */
	public String getContaCompleta() {
		if ((this.dados.get(Long.valueOf(9L)) == null)
				|| (this.dados.get(Long.valueOf(9L)).dados == null)) {
			return "";
		}

		if ((this.dados.get(Long.valueOf(21L)) == null)
				|| (this.dados.get(Long.valueOf(21L)).dados == null)) {
			return this.dados.get(Long.valueOf(9L)).dados;
		}

		return this.dados.get(Long.valueOf(9L)).dados
				+ this.dados.get(Long.valueOf(21L)).dados;
	}

	/**
	 * Returns "" when entry 19 or its text is absent; otherwise returns only the digits of the
	 * text.
	 */
	public String getCpfTitular() {
		if ((this.dados.get(Long.valueOf(19L)) == null)
				|| (this.dados.get(Long.valueOf(19L)).dados == null)) {
			return "";
		}

		return filterCpf(this.dados.get(Long.valueOf(19L)).dados);
	}

	/**
	 * Needs entry 3 with non-null text, otherwise it throws NullPointerException. It keeps the
	 * text before the first "/", so "ABC/1" gives "ABC"; text made only of slashes leaves no
	 * element and throws.
	 */
	public String getDadosPedido() {
		return this.dados.get(Long.valueOf(3L)).dados.split("/")[0];
	}

	public DadosResposta getDataLocal() {
		return this.dados.get(Long.valueOf(12L));
	}

	public DadosResposta getDataValidade() {
		return this.dados.get(Long.valueOf(11L));
	}

	/**
	 * Returns "" only when the entry is absent; an entry whose text is null returns null.
	 */
	public String getDescricaoProtocoloOcorrencia() {
		if (this.dados.get(Long.valueOf(23L)) == null) {
			return "";
		}

		return this.dados.get(Long.valueOf(23L)).dados;
	}

	/**
	 * Caps the text at 1000 characters for toString; a null dadosRequest gives null.
	 */
	public String getDisplayDadosRequest() {
		return (this.dadosRequest != null && this.dadosRequest.length() > 1000) ? this.dadosRequest
				.substring(0, 1000) : this.dadosRequest;
	}

	public DadosResposta getEmail() {
		return this.dados.get(Long.valueOf(2L));
	}

	/**
	 * Returns null when entry 22 is absent; text that is null or not a number makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public Long getIdAtivacao() {
		if (this.dados.get(Long.valueOf(22L)) == null) {
			return null;
		}

		return Long.valueOf(Long.parseLong(this.dados.get(Long.valueOf(22L)).dados));
	}

	/**
	 * Uses codigoTerminal when entry 13 is absent, its text is null or blank, or it carries answer
	 * 1371 of action 137. Otherwise it parses the untrimmed text: "42" gives 42, while " 42" or
	 * letters throw NumberFormatException.
	 */
	public Long getIdTerminal() {
		if ((getTerminal() == null) || (getTerminal().dados == null)
				|| (getTerminal().dados.trim().equals(""))) {
			return Long.valueOf(this.codigoTerminal);
		}

		if ((getTerminal().cdResposta == 1371L)
				&& (getTerminal().codigoAcao == 137L)) {
			return Long.valueOf(this.codigoTerminal);
		}

		return Long.valueOf(Long.parseLong(getTerminal().dados));
	}

	public String getInfoCpf() {
		// Needs entry 1 with text. It takes the part before the first "/" and keeps its digits, so
		// "123.456.789-00/x" gives "12345678900".
		return filterCpf(this.dados.get(Long.valueOf(1L)).dados.split("/")[0]);
	}

	public DadosResposta getLinkRecibo() {
		return this.dados.get(Long.valueOf(18L));
	}

	public DadosResposta getMotivoGeraProtocolo() {
		if (this.dados.containsKey(14)) {
			return this.dados.get(Long.valueOf(14L));
		}

		return this.dados.get(Long.valueOf(14L));
	}

	public DadosResposta getNome() {
		return this.dados.get(Long.valueOf(15L));
	}

	public DadosResposta getNomeTitular() {
		return this.dados.get(Long.valueOf(6L));
	}

	public DadosResposta getProtocolo() {
		return this.dados.get(Long.valueOf(4L));
	}

	public DadosResposta getTelefone() {
		return this.dados.get(Long.valueOf(5L));
	}

	public DadosResposta getTerminal() {
		return this.dados.get(Long.valueOf(13L));
	}

	public DadosResposta getTipoConta() {
		return this.dados.get(Long.valueOf(10L));
	}

	/**
	 * A null input becomes "", and every non-digit character is removed, so "12.3-4" gives "1234".
	 */
	private static String filterCpf(String cpf) {
		cpf = cpf == null ? "" : cpf;
		return cpf.trim().replaceAll("\\D+?", "");
	}

	/**
	 * Leaves out idFluxo and the dados map, and shows dadosRequest through the 1000-character cap.
	 */
	public String toString() {
		return "AcaoRequest [codigoAcao=" + this.codigoAcao + ", idProcesso="
				+ this.idProcesso + ", idResposta=" + this.idResposta
				+ ", dadosAnexo=" + this.dadosAnexo + ", dadosRequest="
				+ getDisplayDadosRequest() + ", codigoTerminal="
				+ this.codigoTerminal + ", checksum=" + this.checksum
				+ ", hashUsuario=" + this.hashUsuario + "]";
	}
}
