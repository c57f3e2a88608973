package br.com.solsaza.ecommerce.constantes;

/**
 * Enum para gerenciar os codigos de mensageria.
 */
public enum HandlerMessagesCode {

	/**
	 *  Fluxo de acknowledgement
	 */
	ECOMMERCE_ACK(2000),
	
	/**
	 * Fluxo de compra
	 */
	ECOMMERCE_COMPRA(2001),
	
	/**
	 * Fluxo de login
	 */
	ECOMERCE_LOGIN(2002),
	
	/**
	 * Fluxo de consultar cartao
	 */
	ECOMERCE_CONSULTA_CARTAO(2003),
	
	/**
	 * Fluxo de validacao de cartao
	 */
	ECOMERCE_VALIDA_CARTAO(2004),
	
	/**
	 * Fluxo de gerar pedido
	 */
	ECOMMERCE_GERAR_PEDIDO(2005),
	
	/**
	 * Fluxo de consultar pedido
	 */
	ECOMMERCE_CONSULTAR_PEDIDO(2006),
	
	/**
	 * Fluxo de capturar pedido
	 */
	ECOMMERCE_CAPTURAR_PEDIDO(2007),
	
	/**
	 * Fluxo de iniciacao de pedido
	 */
	ECOMMERCE_INICIALIZACAO_PEDIDO(2008),
	
	/**
	 * Fluxo de pagamento de cartao cielo
	 */
	CIELO_PAGAMENTO_CARTAO(2010),
	
	/**
	 * Fluxo de captura cielo
	 */
	CIELO_CAPTURA(2011),
	
	/**
	 * Fluxo de consultar pagamento braspag
	 */
	BRASPAG_CONSULTA_PAGAMENTO(2012),
	
	/**
	 * Fluxo de cancelamento cielo
	 */
	CIELO_CANCELAMENTO(2013),
	
	/**
	 * Fluxo de consulta pedido SP Trans
	 */
	SPTRANS_CONSULTA_PEDIDO(2020),
	
	/**
	 * Fluxo de consulta dados cartao Prodata
	 */
	PRODATA_CONSULTA_DADOS_CARTAO(2021),
	
	/**
	 * Fluxo de consultar produto sptrans completo
	 */
	SPTRANS_CONSULTA_PRODUTO_COMPLETO(2022),
	
	/**
	 * Fluxo de consultar produto prodata completo
	 */
	PRODATA_CONSULTA_PRODUTO_COMPLETO(2023),
	
	/**
	 * Fluxo de consulta cartao prodata MOBILE
	 */
	PRODATA_CONSULTA_DADOS_CARTAO_MOBILE(2024),
	
	/**
	 * Fluxo de ativar cads
	 */
	ZONA_AZUL_ATIVACAO(2030),
	
	/**
	 * Fluxo de consultar saldo cads
	 */
	ZONA_AZUL_CONSULTA_SALDO_CAD(2031),
	
	/**
	 * Fluxo de consultar cads ativos
	 */
	ZONA_AZUL_CONSULTA_CAD_ATIVO(2032),
	
	/**
	 * Fluxo de consultar extrato cads
	 */
	ZONA_AZUL_CONSULTA_EXTRATO_CAD(2033),
	
	/**
	 * Fluxo login ecommerce
	 */
	ECOMMERCE_LOJAVIRTUAL_LOGIN(2034),
	
	/**
	 * Fluxo de cadastro de usuario
	 */
	ECOMMERCE_CADASTRO_USUARIO(2035),
	
	/**
	 * Fluxo de cadastro de usuario de cartao
	 */
	ECOMMERCE_CADASTRO_USUARIO_CARTAO(2036),
	
	/**
	 * Fluxo de cadastro de usuario de celular
	 */
	ECOMMERCE_CADASTRO_USUARIO_CELULAR(2055),
	
	/**
	 * Fluxo de consulta operadoras
	 */
	ECOMMERCE_CONSULTAR_OPERADORAS(2056),
	
	/**
	 * Fluxo de consulta valor de celular
	 */
	ECOMMERCE_CELULAR_CONSULTAR(2057),
	
	/**
	 * Fluxo de remocao dados cartao bancario
	 */
	ECOMERCE_REMOVE_USUARIO_CARTAO_BANCARIO(2048),
	
	/**
	 * Fluxo transit - busca linha
	 */
	TRANSIT_BUSCA_LINHA(2037),
	
	/**
	 * Fluxo transit - busca paradas de um veiculo
	 */
	TRANSIT_BUSCA_PARADAS_VEICULO(2038),
	
	/**
	 * Fluxo transit - busca trajeto
	 */
	TRANSIT_BUSCA_TRAJETO(2039),
	
	/**
	 * Fluxo transit - busca previsao de parada
	 */
	TRANSIT_BUSCA_PREVISAO_PARADA(2040),
	
	/**
	 * Fluxo transit - atualiza status de veiculo
	 */
	TRANSIT_ATUALIZA_STATUS_VEICULO(2041),
	
	/**
	 * Fluxo transit - busca aviso de chegada
	 */
	TRANSIT_BUSCA_AVISO_CHEGADA(2042),
	
	/**
	 * Fluxo transit - adiciona aviso de chegada
	 */
	TRANSIT_ADICIONA_AVISO_CHEGADA(2043),
	
	/**
	 * Fluxo transit - atualiza aviso de chegada
	 */
	TRANSIT_ATUALIZA_AVISO_CHEGADA(2044),
	
	/**
	 * Fluxo transit - remove aviso de chegada
	 */
	TRANSIT_REMOVE_AVISO_CHEGADA(2045),
	
	/**
	 * Fluxo de consultar cads ativos por placa
	 */
	ZONA_AZUL_CONSULTA_CAD_ATIVO_BY_PLACA(2046),
	
	/**
	 * Fluxo de dados ativar cads
	 */
	ZONA_AZUL_DADOS_ATIVACAO(2047),
	
	/**
	 * Fluxo de recuperacao de senha do usuario
	 */
	ECOMMERCE_RECUPERA_SENHA(2048),
	
	/**
	 * Fluxo de reenvio de token do pedido
	 */
	ECOMMERCE_REENVIO_TOKEN(2049),
	
	/**
	 * Fluxo de efetuar login com usuario do facebook
	 */
	ECOMMERCE_LOGIN_FACEBOOK(2050),

	/**
	 * Fluxo de compra de creditos do cartao SP Trans
	 */
	SPTRANS_COMPRA_CREDITO_CARTAO(2051),
	
	/**
	 * Fluxo de ACK da compra de creditos do cartao SP Trans
	 */
	SPTRANS_COMPRA_CREDITO_CARTAO_ACK(2052),

	/**
	 *  Fluxo de recuperar os detalhes de um pedido de Recarga SP Trans.
	 */
	ECOMERCE_LISTA_RECARGA_P_PEDIDO_SPTRANS(2053),
	
	/**
	 *  Fluxo de recuperar os detalhes de um pedido de Recarga SP Trans pela data.
	 */
	ECOMERCE_LISTA_RECARGA_P_PEDIDO_BY_DATA_SPTRANS(2054),
	
	/**
	 * Fluxo de consultar detalhe do veiculo frota
	 */
	ZONA_AZUL_FROTA_CONSULTA_VEICULO(2057),
	
	/**
	 * Fluxo de compra de CAD por frota
	 */
	ZONA_AZUL_FROTA_COMPRA_CAD(2058),
	
	/**
	 * Fluxo de consulta extrato de CAD frota
	 */
	ZONA_AZUL_FROTA_CONSULTA_EXTRATO(2059),
	
	/**
	 * Fluxo de consultar cad frota
	 */
	ZONA_AZUL_FROTA_CONSULTA_CAD_ATIVO(2060),
	
	/**
	 * Fluxo de consulta cad frota por placa
	 */
	ZONA_AZUL_FROTA_CONSULTA_CAD_ATIVO_BY_PLACA(2061),
	
	/**
	 * Fluxo de validacao recarga prodata
	 */
	PRODATA_VALIDA_RECARGA(2062),
	
	/**
	 * Fluxo de consultar operadoras celular
	 */
	ECOMMERCE_CREDENCIADO_CONSULTAR_OPERADORAS_2063(2063),
	
	/**
	 * Fluxo de consulta produtos/valores celular
	 */
	ECOMMERCE_CREDENCIADO_CONSULTAR_PRODUTOS_2064(2064),
	
	/**
	 * Fluxo de compra de credito celular
	 */
	ECOMMERCE_CELULAR_CREDITO_2065(2065),
	
	/**
	 * Fluxo de credito de zona azul
	 */
	ECOMMERCE_ZONA_AZUL_CREDITO_2067(2067),
	
	/**
	 * Fluxo de pendencia
	 */
	SCOM_FECHAMENTO_PENDENCIA_2068(2068),
	
	/**
	 * Fluxo de complemento de cadastro
	 */
	ECOMMERCE_COMPLEMENTA_CADASTRO(2069),
	
	/**
	 * Fluxo de inicialização saúde fácil
	 */
	SAUDE_FACIL_INICIALIZACAO(2070),
	
	/**
	 * Fluxo de cotação saúde fácil
	 */
	SAUDE_FACIL_COTACAO(2071),
	
	/**
	 * Fluxo de busca cidades
	 */
	SAUDE_FACIL_BUSCA_CIDADES(2072),
	
	/**
	 * Fluxo de busca de detalhes do plano
	 */
	SAUDE_FACIL_BUSCA_DETALHES_PLANO(2073),
	
	/**
	 * Fluxo de busca de redes credenciadas
	 */
	SAUDE_FACIL_BUSCA_REDE_CREDENCIADA(2074),
	
	/**
	 * Fluxo de abertura atendimento
	 */
	SAUDE_FACIL_ABERTURA_COTACAO(2075);
	
	/**
	 * Numeric message code of the flow. Values run from 2000 to 2075, with no 2009, 2014 to 2019,
	 * 2025 to 2029 or 2066. They are not unique: 2048 belongs to both
	 * ECOMERCE_REMOVE_USUARIO_CARTAO_BANCARIO and ECOMMERCE_RECUPERA_SENHA, and 2057 belongs to
	 * both ECOMMERCE_CELULAR_CONSULTAR and ZONA_AZUL_FROTA_CONSULTA_VEICULO. A code alone cannot
	 * tell these pairs apart, so compare the enum constants when the flow matters. Declaration
	 * order is not code order either: 2055 to 2057 and 2048 come before 2037. As a result,
	 * ordinal() and the enum's natural ordering do not sort by code. The field is public and
	 * final, so it reads the same as getCodigoMensagem and never changes after construction.
	 */
	public final int codigoMensagem;
	
	/**
	 * Runs once for each constant when the enum is initialized, and fixes that constant's code
	 * from then on.
	 */
	private HandlerMessagesCode(int codigoMensagem){
		this.codigoMensagem = codigoMensagem;
	}
	
	/**
	 * Returns the same value as the public field codigoMensagem.
	 */
	public int getCodigoMensagem(){
		return this.codigoMensagem;
	}
	
}
