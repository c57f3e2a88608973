/*
 * Maps each named system setting (SCOM host and ports, RPC, payment, push and SMS service URLs,
 * terminal and return or boleto URLs) to the text code in parametro. Only the code is held, and
 * callers read it straight from the field.
 */
package br.com.solsaza.ecommerce.constantes;

/**
 * Classe de constantes represntando os códigos dos parametros.
 */
public enum ParametrosSistemaConst {
	SCOM_HOST("scom.host"),
	SCOM_PORT("scom.port"),
	SCOM_WEB_PORT("scom.web.port"),
	SCOM_TIMEOUT("scom.timeout"),
	RPC_URL_GERA_TRANSACAO("rpc.url.geratransacao"),
	RPC_URL_GERA_TRANSACAO_RECIBO("rpc.url.geraRecibo"),
	RPC_URL_CONFIRMA_TRANSACAO("rpc.url.confirmatransacao"),
	
	SPTRANS_PEDIDO_CREDITO_URL("sptrans.pedidocredito.url"),
	
	CIELO_SERVIDOR("cielo.servidor"),	
	BRASPAG_SERVIDOR("braspag.servidor"),	
	
	PUSH_URL("push.service.url"),	
	
	SMS_PEDIDO_TOKEN_URL("sms.pedido.token.url"),	
	SMS_USUARIO_TOKEN_URL("sms.usuario.token.url"),

	ECOMMERCE_TERMINAL("ecommerce.terminal"),
	ECOMMERCE_TERMINAL_SCOM("ecommerce.scom.terminal"),
	ECOMMERCE_URL_RETORNO("ecommerce.urlretorno"), 
	ECOMMERCE_URL_BOLETO("ecommerce.urlboleto"), 
	ECOMMERCE_URL_BOLETO_EMAIL("ecommerce.urlboleto.email"), 

	/**
	 * These codes differ from the push constants of the same names in ParametrosBancoConst
	 * ("push.service.enable.*").
	 */
	PUSH_VIBRATE("push.config.vibrate"),
	PUSH_SOUND("push.config.sound"),
	PUSH_DRY_RUN("push.config.dryrun"),

	BRASPAG_SERVIDOR_CONSULTA("braspag.servidor.consulta"),	

	ECOMMERCE_HOST("ecommerce.host"),
	
	RPC_PARAMETRO_AMBIENTE("rpc.parametro.ambiente"),

	ECOMERCE_PGTO_COMUNICATION("ecomerce.pgto.comunication"),
	;
	
	/**
	 * Set once for each constant by the constructor, and public so it can be read without a
	 * getter.
	 */
	public String parametro; 
	
	private ParametrosSistemaConst(String codigo) {
		this.parametro = codigo;
	}
}
