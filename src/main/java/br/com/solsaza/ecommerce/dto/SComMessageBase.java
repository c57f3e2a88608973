package br.com.solsaza.ecommerce.dto;

import java.io.Serializable;

/**
 * Classe básica para criar o cabeçalho das mensagens SCOM.
 */
public class SComMessageBase implements Serializable {

	public int codigoTerminal;
	public int codigoMensagem;
	public int sequencial;
	public int statusTransacao = 0;
	public String recibo = "";
	public String descricaoStatus = ""; // mensagem que deve ser apresentada ao usuário
	public String id;
	public String checksum;

	/**
	 * Package-private. Outside the package, instances come through the constructors that set
	 * codigoMensagem.
	 */
	SComMessageBase() {
	}
	
	public SComMessageBase(int codigoMensagem) {
		this();
		this.codigoMensagem = codigoMensagem;
	}

	public SComMessageBase(int codigoTerminal, int codigoMensagem, int sequencial) {
		this();
		this.codigoTerminal = codigoTerminal;
		this.codigoMensagem = codigoMensagem;
		this.sequencial = sequencial;
	}

	/**
	 * Retorna a descrição do status ou, se estiver vazia, o recibo.
	 */
	public String getDescricaoReal() {
		// Falls back to recibo only when descricaoStatus is exactly empty. A null descricaoStatus
		// is returned as null, and a blank one as the blanks.
		if ("".equalsIgnoreCase(this.descricaoStatus)) {
			return this.recibo;
		}
		return this.descricaoStatus;
	}
}
