package br.com.solsaza.ecommerce.constantes;

/**
 * Request paths, which do not share one shape. Most start with "/v1/". The credenciado and scom
 * paths have no leading slash, as in "v1/credenciado/...". The zonaazul frota, consultaVeiculo,
 * prodata validar recarga and saudeFacil paths have no "/v1" segment. Code that joins these to a
 * base address or compares them must take each string exactly as written. Several paths are
 * prefixes of others: ".../pedido/comprar" of ".../comprar/analise", ".../cad/ativo/consultar" of
 * its "/placa" and "/cads" forms, and ".../comprar/credito" of ".../credito/ack". A prefix match
 * would need the longer path tried first. A numeric suffix such as _2065 repeats the code of the
 * HandlerMessagesCode constant with the same suffix.
 */
public class HandlerURIConsts {

	
	/**
	 * A second login path beside URI_ECOMMERCE_VALIDA_LOGIN ("/v1/lojavirtual/pedido/login"),
	 * placed under usuario instead of pedido. It is a prefix of URI_ECOMMERCE_USUARIO_LOGIN_FACE,
	 * so a prefix match on this path would also catch the facebook login.
	 */
	public static final String URI_ECOMMERCE_VALIDA_LOGIN_NOVO = "/v1/lojavirtual/usuario/logarUsuario";
	
	/**
	 * Url para login no ecommerce.
	 */
	public static final String URI_ECOMMERCE_VALIDA_LOGIN = "/v1/lojavirtual/pedido/login";
	
	/**
	 * Url para consultar dados do cartao da lojavirtual.
	 */
	public static final String URI_ECOMMERCE_CONSULTA_CARTAO = "/v1/lojavirtual/usuario/cartao/consultar";
	
	/**
	 * Url para validar o cartao da lojavirtual.
	 */
	public static final String URI_ECOMMERCE_VALIDAR_CARTAO = "/v1/lojavirtual/usuario/cartao/validar";
	
	/**
	 * Url para gerar o pedido do ecommerce.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_INICIALIZAR = "/v1/lojavirtual/pedido/inicializar";
	
	/**
	 * Url para consultar pedido do ecommerce.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_CONSULTAR = "/v1/lojavirtual/pedido/consultar";
	
	/**
	 * Url para comprar pedido do ecommerce.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_COMPRAR = "/v1/lojavirtual/pedido/comprar";
	
	/**
	 * Url para comprar pedido do ecommerce em analise.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_COMPRAR_ANALISE = "/v1/lojavirtual/pedido/comprar/analise";
	
	/**
	 * Url para capturar pedido do ecommerce.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_CAPTURAR = "/v1/lojavirtual/pedido/capturar";
	
	/**
	 * Url para finalizar o pedido do ecommerce.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_FINALIZAR = "/v1/lojavirtual/pedido/finalizar";
	
	/**
	 * Url para conversao de pedido da sptrans.
	 */
	public static final String URI_SPTRANS_PEDIDO_CONVERSAO="/v1/sptrans/pedido/sptrans/conversao/pedido";
	
	/**
	 * Url para conversao de pedido da sptrans pela data.
	 */
	public static final String URI_SPTRANS_PEDIDO_CONVERSAO_DATA="/v1/sptrans/pedido/sptrans/conversao/data";
	
	/**
	 * Url para consulta de dados do cartao da sptrans. Por padrao utilizado no fluxo de pedido.
	 */
	public static final String URI_SPTRANS_CONSULTAR_CARTAO = "/v1/sptrans/pedidocredito/cartao/consultar";
	
	/**
	 * Url para consulta de dados do cartao da sptrans. Por padrao utilizado nas consultas
	 * do site.
	 */
	public static final String URI_SPTRANS_CONSULTAR_CARTAO_S_SESSAO = "/v1/sptrans/cartao/web/consultar";
	
	
	/**
	 * Url para consulta de dados do cartao da sptrans. Utilizado no site nao envia
	 * 0 no digitado do cartao
	 */
	public static final String URI_SPTRANS_CONSULTAR_CARTAO_COMPLETO2 = "/v1/lojavirtual/sptrans/consultar";
	
	/**
	 * Url para consulta dos produtos da sptrans para o cartao TOP.
	 */
	public static final String URI_ECOMMERCE_CONSULTA_PRODUTO_POINTS = "/v1/sptrans/point/cartao/consultar";

	/**
	 * Url para compras de creditos do cartao TOP.
	 */
	public static final String URI_SPTRANS_COMPRA_CREDITO_CARTAO = "/v1/sptrans/point/cartao/comprar/credito";
	
	/**
	 * Url ACK para compras de creditos do cartao TOP.
	 */
	public static final String URI_SPTRANS_COMPRA_CREDITO_CARTAO_ACK = "/v1/sptrans/point/cartao/comprar/credito/ack";
	
	/**
	 * Url para consultar dados do cartao da prodata.
	 */
	public static final String URI_PRODATA_CONSULTAR_DADOS_CARTAO = "/v1/lojavirtual/prodata/cartao/consultar";
	
	/**
	 * Url para consultar dados do cartao da prodata.
	 * Utilizado no site nao faz 0 no digitado no cartao.
	 */
	public static final String URI_PRODATA_CONSULTAR_CARTAO = "/v1/prodata/cartao/consultar";
	
	/**
	 * Url para validar recarga da prodata
	 */
	public static final String URI_PRODATA_VALIDAR_RECARGA = "/prodata/validar/recarga";
	
	/**
	 * Url para consultar dados do cartao completo.
	 */
	public static final String URI_CONSULTAR_CARTAO_COMPLETO = "/v1/lojavirtual/cartao/consultar";
	
	/**
	 * Url para consultar dados do cartao completo.
	 */
	public static final String URI_SPTRANS_CONSULTAR_CARTAO_COMPLETO = "/v1/sptrans/cartao/consultar";
	
	/**
	 * Url para consultar dados do cartao completo.
	 */
	public static final String URI_PRODATA_CONSULTAR_CARTAO_COMPLETO = "/v1/lojavirtual/prodata/consultar";
	
	/**
	 * Url para cadastro de usuario
	 */
	public static final String URI_ECOMMERCE_CADASTRO_USUARIO = "/v1/lojavirtual/usuario/criarUsuario";
	
	/**
	 * Url para login no ecommerce com usuario vinda do facebook
	 */
	public static final String URI_ECOMMERCE_USUARIO_LOGIN_FACE = "/v1/lojavirtual/usuario/logarUsuario/facebook";
	
	/**
	 * Url para cadastro de cartao de usuario
	 */
	public static final String URI_ECOMMERCE_CADASTRO_USUARIO_CARTAO = "/v1/lojavirtual/usuario/cartao/cadastro";
	
	/**
	 * Url para cadastro de celular de usuario
	 */
	public static final String URI_ECOMMERCE_CADASTRO_USUARIO_CELULAR = "/v1/lojavirtual/usuario/celular/cadastro";
	
	/**
	 * Url para consulta de operadoras
	 */
	public static final String URI_ECOMMERCE_CONSULTAR_OPERADORA = "/v1/lojavirtual/operadora/consultar";
	
	/**
	 * Url para consulta valores de produtos celular
	 */
	public static final String URI_ECOMMERCE_CONSULTAR_PRODUTO_CELULAR = "/v1/lojavirtual/celular/consultar";
	
	/**
	 * Url para compra de produtos celular
	 */
	public static final String URI_CREDENCIADO_CREDITO_CELULAR_2065 = "v1/credenciado/celular/credito";
	
	/**
	 * Url para ack de compra de produtos celular
	 */
	public static final String URI_CREDENCIADO_CREDITO_CELULAR_ACK_2066 = "v1/credenciado/celular/credito/ack";
	
	/**
	 * Url para consulta de operadoras celular (credenciado)
	 */
	public static final String URI_CREDENCIADO_CONSULTA_OPERADORAS_CELULAR_2063 = "v1/credenciado/celular/consulta/operadoras";
	
	/**
	 * Url para consulta de produtos celular (credenciado)
	 */
	public static final String URI_CREDENCIADO_CONSULTA_PRODUTO_CELULAR_2064 = "v1/credenciado/celular/consulta/produtos";
	
	/**
	 * Marcador para Credito de Zona Azul
	 */
	public static final String URI_CREDENCIADO_ZONA_AZUL_2067 = "v1/credenciado/zonaAzul/credito";
	
	/**
	 * Marcador para fechamento de pendencias SCOM
	 */
	public static final String URI_SCOM_FECHAMENTO_PENDENCIA_2068 = "v1/scom/fechamento/pendencias";
	
	/**
	 * Marcador para requisicao de Status
	 */
	public static final String URI_REQUISICAO_CONSULTA = "/v1/cielo/consultar";
	
	/**
	 * Marcador para requisicao de Autorizacao
	 */
	public static final String URI_REQUISICAO_AUTORIZACAO = "/v1/cielo/autorizar";
	
	/**
	 * Marcador para requisicao de Cancelamento
	 */
	public static final String URI_REQUISICAO_CANCELAMENTO = "/v1/cielo/cancelar";
	
	/**
	 * Marcador para requisicao de transacao cielo
	 */
	public static final String URI_REQUISICAO_TRANSACAO = "/v1/cielo/pagar";
	
	/**
	 * Marcador para ativacao de cad
	 */
	public static final String URI_ZONA_AZUL_ATIVAR = "/v1/zonaazul/cad/ativar";
	
	/**
	 * Marcador para consulta de saldo de cad's
	 */
	public static final String URI_ZONA_AZUL_CONSULTAR_SALDO_CAD = "/v1/zonaazul/cad/saldo/consultar";
	
	/**
	 * Marcador para consulta de extrato de cad's
	 */
	public static final String URI_ZONA_AZUL_CONSULTAR_EXTRATO_CAD = "/v1/zonaazul/cad/extrato/consultar";
	
	/**
	 * Marcador para consulta de cad ativo
	 */
	public static final String URI_ZONA_AZUL_CONSULTAR_CAD_ATIVO = "/v1/zonaazul/cad/ativo/consultar";
	
	/**
	 * Remove dados bancarios do usuario.
	 */
	public static final String URI_REMOVE_CARTAO_BANCARIO = "/v1/lojavirtual/cartao/bancario/remover";
	
	/**
	 * Url para consultar cad ativo pela placa.
	 */
	public static final String URI_CONSULTA_CAD_ATIVO_PLACA = "/v1/zonaazul/cad/ativo/consultar/placa";
	
	/**
	 * Url para consultar cads ativos.
	 */
	public static final String URI_CONSULTA_CONSULTA_CAD_ATIVO = "/v1/zonaazul/cad/ativo/consultar/cads";
	
	/**
	 * Consulta os veiculos do usuario.
	 */
	public static final String URI_ZONA_AZUL_CONSULTA_VEICULO_USUARIO = "/zonaazul/consultaVeiculo/usuario";
	
	/**
	 * URL para recuperacao de senha
	 */
	public static final String URI_RECUPERA_SENHA_USUARIO = "/v1/lojavirtual/usuario/recupera/senha";
	
	/**
	 * URL para reenvio do token.
	 */
	public static final String URI_ECOMMERCE_PEDIDO_REENVIAR_TOKEN = "/v1/lojavirtual/pedido/token/reenviar";
	
	/**
	 * URL para confirmacao de cadastro do usuario.
	 */
	public static final String URI_USUARIO_CADASTRO_CONFIRMACAO = "/v1/lojavirtual/usuario/confirmaCadastro";
	
	/**
	 * URL para reenvio do token de cadastro do usuario.
	 */
	public static final String URI_USUARIO_CADASTRO_TOKEN_REENVIA = "/v1/lojavirtual/usuario/reenviaTokenCadastro";
	
	/**
	 * Ativacao de cads da frota
	 */
	public static final String URI_ZONA_AZUL_FROTA_ATIVACAO = "/zonaazul/frota/ativacao";
	
	/**
	 * Consultar extrato da frota
	 */
	public static final String URI_ZONA_AZUL_FROTA_CONSULTA_EXTRATO = "/zonaazul/frota/extrato";
	
	/**
	 * Consultar cads da frota
	 */
	public static final String URI_ZONA_AZUL_FROTA_CONSULTA_CADS_ATIVO = "/zonaazul/frota/cads/ativos";
	
	/**
	 * Consultar cad da frota por placa
	 */
	public static final String URI_ZONA_AZUL_FROTA_CONSULTA_CADS_ATIVO_PLACA = "/zonaazul/frota/cads/ativos/placa";
	
	/**
	 * Saude facil paths, declared in the same order as the SAUDE_FACIL codes 2070 to 2075. None of
	 * them starts with "/v1".
	 */
	public static final String URI_SAUDE_FACIL_INICIALIZACAO = "/saudeFacil/inicializacao";
	public static final String URI_SAUDE_FACIL_COTACAO = "/saudeFacil/cotacao";
	public static final String URI_SAUDE_FACIL_BUSCA_CIDADES = "/saudeFacil/busca/cidades";
	public static final String URI_SAUDE_FACIL_BUSCA_PLANO = "/saudeFacil/busca/plano";
	/**
	 * Differs from URI_SAUDE_FACIL_BUSCA_PLANO only by the trailing "/rede", so a prefix match
	 * must test this path first.
	 */
	public static final String URI_SAUDE_FACIL_BUSCA_PLANO_REDE = "/saudeFacil/busca/plano/rede";
	public static final String URI_SAUDE_FACIL_ABERTURA_ATENDIMENTO = "/saudeFacil/atendimento/abertura";
}
