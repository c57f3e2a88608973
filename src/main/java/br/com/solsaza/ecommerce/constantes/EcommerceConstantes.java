/*
 * Shared numeric and text codes for the e-commerce program, grouped as system identifiers,
 * sequence names, payment type letters, and payment method and group codes. Every member is static
 * and final, so callers read the values directly and never need an instance.
 */
package br.com.solsaza.ecommerce.constantes;

public class EcommerceConstantes {
	public static final int SISTEMA_RPC = 1;
	public static final int SISTEMA_ECOMMERCE_MENSAGEM_NO_INTERVALO = 89;
	public static final int SISTEMA_ECOMMERCE = 50;
	public static final int SISTEMA_TRANSACAO_CIELO = 51;
	public static final int SISTEMA_AUTORIZADOR_CIELO = 52;
	public static final int SISTEMA_SPTRANS_GERA_PEDIDO = 53;
	public static final int SISTEMA_SPTRANS_ACK_PEDIDO = 54;
	public static final int SISTEMA_TRANSACAO_BRASPAG = 55;
	public static final int SISTEMA_PROTOCOLO_BRASPAG = 56;
	public static final int SISTEMA_CAD_CET = 57;
	public static final int SISTEMA_RECARGA_TELEFONIA = 58;
	public static final int SISTEMA_PRODATA_AUTOPASS_WS = 63;
	public static final int SISTEMA_ZONA_AZUL_CREDENCIADO = 64;
	public static final int SISTEMA_TRANSIT = 60;
	public static final int SISTEMA_ECOMMERCE_ERRO = 9999;
	/**
	 * Unlike the int system codes above, these two are declared as boxed Integer values.
	 */
	public static final Integer SISTEMA_ZONA_AZUL_FROTA = 61;
	public static final Integer SISTEMA_ZONA_AZUL_FROTA_SCOM = 62;

	public static final String SEQUENCE_ECOMMERCE_SEQUENCIAL = "SQ_ECOMMERCE_SEQUENCIAL";
	public static final String SEQUENCE_ECOMMERCE_SEQUENCIAL_SCOM = "SQ_ECOMMERCE_SEQUENCIAL_SCOM";
	public static final String SEQUENCE_CIELO = "SQ_CIELO_COMUNICACAO";
	public static final String SEQUENCE_BRASPAG = "SQ_BRASPAG_COMUNICACAO";
	/**
	 * The debit letter here, "A", differs from ECOMMERCE_TIPO_PAGAMENTO_DEBITO, "D", so the two
	 * are distinct codes and cannot be swapped for each other.
	 */
	public static final String CIELO_TIPO_PAGAMENTO_DEBITO = "A";
	public static final String ECOMMERCE_TIPO_PAGAMENTO_DEBITO = "D";
	public static final int ECOMMERCE_DEBITO_VISA = 5;
	public static final int ECOMMERCE_GRUPO_DEBITO = 4;
	public static final int ECOMMERCE_CREDITO_VISA = 10;
	public static final int ECOMMERCE_DEBITO_MASTERCARD = 6;
	public static final int ECOMMERCE_DEBITO_ELO = 11;
	public static final int ECOMMERCE_CREDITO_ELO = 12;
	public static final int ECOMMERCE_CREDITO_MASTERCARD = 9;
	public static final int ECOMMERCE_PAGO_DEPOIS = 13;
	/**
	 * Group codes reuse numbers that method codes also use: group 6 equals
	 * ECOMMERCE_DEBITO_MASTERCARD, and group 3 equals ECOMMERCE_BOLETO. A bare number therefore
	 * only has meaning once you know which kind of code it is.
	 */
	public static final int ECOMMERCE_GRUPO_CREDITO = 6;
	public static final int ECOMMERCE_GRUPO_PAGO_DEPOIS = 8;
	public static final String ECOMMERCE_TIPO_PAGAMENTO_CREDITO = "C";
	public static final int ECOMMERCE_GRUPO_BOLETO = 3;
	public static final int ECOMMERCE_BOLETO = 3;
	public static final String SEQUENCE_FROTA_ENVIO = "sq_zona_azul_frota_sequencial";
}
