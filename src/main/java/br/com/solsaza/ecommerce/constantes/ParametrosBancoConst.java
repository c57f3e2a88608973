/*
 * Maps each named parameter to the text code stored in its parametro field, so callers can pass a
 * constant where a parameter code is expected. The constants are grouped by area: transit credit
 * order service, token duration and SMS flags, card payment providers, push notifications, e-mail
 * layouts, order security limits, telephony e-mails and per-terminal debit, credit and fee
 * settings. No behaviour lives here beyond holding the code.
 */
package br.com.solsaza.ecommerce.constantes;

/**
 * Classe de constantes represntando os códigos dos parametros.
 */
public enum ParametrosBancoConst {
	/**
	 * The timeouts, user and password for the credit order service share the
	 * "sptrans.pedidocredito." prefix; the URL of that service is in ParametrosSistemaConst under
	 * the same prefix.
	 */
	SPTRANS_PEDIDO_CREDITO_REQUEST_TIMEOUT("sptrans.pedidocredito.requesttimeout"),
	SPTRANS_PEDIDO_CREDITO_CONNECTION_TIMEOUT("sptrans.pedidocredito.connectiontimeout"),
	SPTRANS_PEDIDO_CREDITO_USUARIO("sptrans.pedidocredito.usuario"),
	SPTRANS_PEDIDO_CREDITO_SENHA("sptrans.pedidocredito.senha"),
	
	/**
	 * The DURACAO_ constants name token lifetimes; the ENVIA_TOKEN_SMS_ constants name whether an
	 * SMS token is sent for a credit order or a password recovery.
	 */
	DURACAO_TOKEN_PAGAMENTO("token.pagamento.duracao"),
	ENVIA_TOKEN_SMS_PEDIDO_CREDITO("token.pedido.credito"),
	DURACAO_TOKEN_USUARIO("token.usuario.duracao"),
	ENVIA_TOKEN_SMS_RECUPERAR_SENHA("token.recuperar.senha"),

	CIELO_CHAVE("cielo.chave"),
	CIELO_NUMERO("cielo.numero"),
	
	/**
	 * BRASPAG_PROVIDER sits beside the key and number, while the BRASPAG server addresses are in
	 * ParametrosSistemaConst.
	 */
	BRASPAG_CHAVE("braspag.chave"),
	BRASPAG_NUMERO("braspag.numero"),
	BRASPAG_PROVIDER("braspag.provider"),
	
	CIELO_URL("cielo.url"),
	
	/**
	 * ParametrosSistemaConst also has PUSH_VIBRATE and PUSH_SOUND, but with the codes
	 * "push.config.vibrate" and "push.config.sound", so the enum type chosen decides which code is
	 * used.
	 */
	PUSH_VIBRATE("push.service.enable.vibrate"),
	PUSH_SOUND("push.service.enable.sound"),
	
	ECOMERCE_MAIL_FROM("ecomerce.mail.from"),
	ECOMERCE_LAYOUT_EMAIL_CONFIRMACAO("ecomerce.layout.mail.confirmacao"),
	ECOMERCE_LAYOUT_EMAIL_CANCELAMENTO("ecomerce.layout.mail.cancelamento"),
	ECOMERCE_LAYOUT_EMAIL_TAXA_CONVENIENCIA("ecomerce.layout.mail.taxaConveniencia"),
	ECOMERCE_LAYOUT_EMAIL_BU_PEDIDO_REALIZADO("ecomerce.layout.mail.pedido.realizado"),
	ECOMERCE_LAYOUT_EMAIL_BU_PEDIDO_PAGO("ecomerce.layout.mail.pedido.pago"), 
	ECOMERCE_LAYOUT_EMAIL_RECIBO("ecomerce.layout.mail.recibo"), 
	
	SEGURANCA_QUANTIDADE_PEDIDOS_CARTAO("seguranca.quantidadePedidosCartao"),
	SEGURANCA_INTERVALO_PEDIDOS_CARTAO("seguranca.intervaloPedidosCartao"),
	/**
	 * The code string is kept exactly as written, because the string is the code and not the
	 * constant name.
	 */
	SEGURANCA_INTERVALO_MINUTO_PEDIDO("seguranca.intervalomMinimoPedido"),
	
	ECOMERCE_ZA_EMAIL_LAYOUT_PEDIDO_REALIZADO("ecomerce.za.email.layout.ped_realizado"),
	ECOMERCE_ZA_EMAIL_LAYOUT_PEDIDO_REALIZADO_TRANSF("ecomerce.za.email.layout.ped_realizado.trans"),
	ECOMERCE_ZA_EMAIL_LAYOUT_PEDIDO_REALIZADO_BOLETO("ecomerce.za.email.layout.ped_realizado.boleto"),
	ECOMERCE_ZA_EMAIL_LAYOUT_PEDIDO_DISPONIVEL("ecomerce.za.email.layout.pedidoDisponivel"),
	ECOMERCE_ZA_EMAIL_LAYOUT_ATIVACAO("ecomerce.za.email.layout.ativacao"),
	ECOMERCE_ZA_EMAIL_LAYOUT_ERRO("ecomerce.za.email.layout.erro"),

	LOJAVIRTUAL_ID_ENDERECO("lojavirtual.endereco"),
	
	ECOMERCE_EMAIL_USUARIO_ALTERA_SENHA("ecomerce.layout.mail.altera.senha"),
	
	VALIDAR_DATA_NASCIMENTO_CADASTRO("validar.datanascimento.cadastro"),
	
	ECOMERCE_TELEFONIA_EMAIL_LAYOUT_PEDIDO_REALIZADO("ecomerce.telefonia.layout.mail.pedido.realizado"),
	ECOMERCE_TELEFONIA_EMAIL_LAYOUT_PEDIDO_PAGO("ecomerce.telefonia.layout.mail.pedido.pago"),
	ECOMERCE_TELEFONIA_EMAIL_LAYOUT_PEDIDO_COMFIRMADO("ecomerce.telefonia.layout.mail.pedido.confirmado"),
	ECOMERCE_TELEFONIA_EMAIL_LAYOUT_PEDIDO_CANCELADO("ecomerce.telefonia.layout.mail.pedido.cancelado"),
	
	RECIBO_CONFIRMACAO_DE_EMAIL("ecomerce.email.confirmacao.usuario"), 
	
	DEBITO_POR_TERMINAL("debito.por.terminal"), 
	CREDITO_POR_TERMINAL("credito.por.terminal"),
	
	RPC_PAGAMENTO_CHAVE("rpc_pagamento.chave"),
	RPC_PAGAMENTO_NUMERO("rpc_pagamento.numero"),

	ECOMERCE_PAGAMENTO_CARTAO_PROVEDOR("ecomerce.pgto.cartao.provedor"),
	
	TAXA_POR_TERMINAL("taxa.por.terminal"),
	/**
	 * The lone semicolon ends the constant list, and the trailing comma lets new constants go
	 * right above it.
	 */
	;
	
	/**
	 * Holds the code given to the constructor. It is public and not final, so callers read it
	 * directly as ParametrosBancoConst.X.parametro.
	 */
	public String parametro; 
	
	/**
	 * Enum constructors are implicitly private and run once for each constant when the enum class
	 * loads.
	 */
	private ParametrosBancoConst(String codigo) {
		this.parametro = codigo;
	}
}
