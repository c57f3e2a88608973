/*
 * String keys gathered as static final constants, so every user spells each key the same way. The
 * values mix three styles: dotted lowercase, camelCase, and upper case that repeats the constant
 * name.
 */
package br.com.solsaza.ecommerce.constantes;

public class EcommerceContextConsts {

	/**
	 * The dotted values here and in VALIDA_CHECKSUM take a different form from the other keys, so
	 * lookups must use these exact strings.
	 */
	public static final String ENABLE_USER_SESSION = "enable.user.session";
	public static final String ID_CONTROLE = "idControle";
	public static final String VALIDA_CHECKSUM = "enable.checksum";
	public static final String IP_ORIGEM_String = "ipOrigem";
	public static final String DADOS_PEDIDO = "DADOS_PEDIDO";
	public static final String DADOS_PEDIDO_DETALHE = "DADOS_PEDIDO_DETALHE";
	public static final String PRODUTO_DTO = "PRODUTO_DTO";
	public static final String ECOMMERCE_USUARIO = "ecommerceUsuario";
	/**
	 * The ECOMERCE keys spell the word with one M in both the name and the value, and must be used
	 * exactly as written.
	 */
	public static final String ECOMERCE_PEDIDO = "ECOMERCE_PEDIDO";
	public static final String ECOMERCE_PEDIDO_BOLETO = "ECOMERCE_PEDIDO_BOLETO";
	public static final String ECOMERCE_PEDIDO_USUARIO_BANCO = "ECOMERCE_PEDIDO_USUARIO_BANCO";
	public static final String LOG_ECOMERCE_PEDIDO = "LOG_ECOMERCE_PEDIDO";
	public static final String LOG_ECOMMERCE = "LOG_ECOMMERCE";
	public static final String SEQUENCIAL_TERMINAL = "SEQUENCIAL_TERMINAL";
	public static final String TRANSACAO_RPC = "TRANSACAO_RPC";
	public static final String TRANSACAO_EMISSOR = "TRANSACAO_EMISSOR";
	public static final String ID_TRANSACAO_RPC = "ID_TRANSACAO_RPC";

	// TELEFONIA
	public static final String TELEFONIA_MENSAGEM_OPERADORA = "TELEFONIA_MENSAGEM_OPERADORA";

	/**
	 * The value "PedidoMobile" does not repeat the constant name, unlike most keys in this class.
	 */
	public static final String PEDIDO_MOBILE_String = "PedidoMobile";

	public static final String PEDIDO_SPTRANS = "PEDIDO_SPTRANS";
	public static final String IS_CREDENCIADO = "IS_CREDENCIADO";

	//ID dos sistemas 
	public static final String ID_APLICACAO = "ID_APLICACAO";
	
	public static final String REQUEST = "REQUEST";
	
	public static final String FROM_CELULAR = "FROM_CELULAR";
	
	public static final String CONFIGURACAO_APP = "CONFIGURACAO_APP";
	
	public static final String PEDIDO_PAGO_DEPOIS = "PEDIDO_PAGO_DEPOIS";
}
