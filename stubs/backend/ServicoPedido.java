// Stand-in for the app's backend (virtual store orders and the billing service): product queries, phone-credit offers, payment and capture of orders.
package backend;

import static backend.BackendServer.erro;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import br.com.solsaza.ecommerce.dto.DadosCelularValorFixoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.OperadoraDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseAckLojaVirtualDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseTransacaoLojaVirtualDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.SptransConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.CnpjValidator;
import br.com.solsaza.rpc.android.core.util.CpfValidator;

/**
 * Orders of the virtual store. Products and fares are kept per transport card; the payment forms,
 * banks and phone operators are the store's. Payment goes to the billing stand-in, which never pays
 * by itself: a card or debit payment is refused at capture (16) and a boleto or transfer stays
 * awaiting payment, unless a test paid the order ({@link BackendServer#setOrderPaid}).
 */
class ServicoPedido
{
    static final Map<Integer, OperadoraDTO> OPERADORAS = new LinkedHashMap<Integer, OperadoraDTO>();
    static final Map<Integer, ConfiguracaoFormaPagamento> FORMAS = new LinkedHashMap<Integer, ConfiguracaoFormaPagamento>();
    static final Map<Integer, Banco> BANCOS = new LinkedHashMap<Integer, Banco>();
    private static final int[] VALORES_CELULAR = { 1000, 1500, 2000, 2500, 3000, 4000, 5000, 10000 };

    static
    {
        operadora(1, "Vivo");
        operadora(2, "Claro");
        operadora(3, "Oi");
        operadora(4, "Tim");
        operadora(16, "Nextel");
        forma(10, 6, "Credito Visa", 0, 1000, 20000);
        forma(9, 6, "Credito Mastercard", 0, 1000, 20000);
        forma(12, 6, "Credito Elo", 0, 1000, 20000);
        forma(5, 4, "Debito Visa", 0, 1000, 20000);
        forma(6, 4, "Debito Mastercard", 0, 1000, 20000);
        forma(11, 4, "Debito Elo", 0, 1000, 20000);
        forma(3, 3, "Boleto bancario", 250, 2000, 50000);
        forma(7, 5, "Transferencia bancaria", 0, 1000, 50000);
        banco(1, "001", "1234-5", "12345-6");
        banco(2, "104", "0123", "00001234-5");
        banco(3, "237", "2345-6", "0234567-8");
        banco(4, "341", "3456", "34567-8");
        banco(5, "033", "4567", "13004567-8");
    }

    private static void operadora(int codigo, String nome)
    {
        OperadoraDTO o = new OperadoraDTO();
        o.codigo = codigo;
        o.nome = nome;
        OPERADORAS.put(codigo, o);
    }

    private static void forma(int id, int grupo, String descricao, int taxa, int minimo, int maximo)
    {
        ConfiguracaoFormaPagamento f = new ConfiguracaoFormaPagamento();
        f.idFormaPagamento = id;
        f.idGrupoFormaPagamento = grupo;
        f.descricaoForma = descricao;
        f.valorTaxaConveniencia = taxa;
        f.embutirTaxa = false;
        f.valorMinimo = minimo;
        f.valorMaximo = maximo;
        f.mensagemInformativa = descricao + ": de R$ " + minimo / 100 + " a R$ " + maximo / 100 + ".";
        FORMAS.put(id, f);
    }

    private static void banco(int id, String numero, String agencia, String conta)
    {
        Banco b = new Banco();
        b.id = id;
        b.numeroBanco = numero;
        b.agencia = agencia;
        b.conta = conta;
        b.valorMinimo = 1000;
        b.valorMaximo = 50000;
        b.mensagemInformativa = "Transfira o valor do pedido para a agencia " + agencia + ", conta " + conta + ".";
        BANCOS.put(id, b);
    }

    static String descricaoAplicacao(int codigo)
    {
        return codigo == 900 || codigo == 2 ? "Estudante" : "Comum";
    }

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    private long proximoPedido = 1;

    ServicoPedido(BackendServer servidor)
    {
        this.s = servidor;
    }

    void registrar(Map<String, BackendServer.Rota> rotas)
    {
        rotas.put("/pedido/consultarProdutos", this::produtosProdata);
        rotas.put("/pedido/consultarProdutoCompleto", this::produtosSptrans);
        rotas.put("/pedido/consultarConfiguracoesVendaCelular", this::configuracoesCelular);
        rotas.put("/pedido/pagarPedido", this::pagar);
        rotas.put("/pedido/capturarPedido", this::capturar);
    }

    /** The card's applications and fares; a card the server never saw has the product's common one. */
    Map<Integer, Integer> produtos(String numeroCartao, long idAplicacao)
    {
        Map<Integer, Integer> p = s.produtosPorCartao.get(numeroCartao);
        if (p != null)
        {
            return p;
        }
        p = new LinkedHashMap<Integer, Integer>();
        p.put(idAplicacao == ProductType.BU.getProductId() ? ProductType.BU.getMinValue() : ProductType.NOSSO.getMinValue(), 440);
        return p;
    }

    private void preencherPagamento(ConsultaProdutoCompletoResponseDTO resp, Dados.Usuario u)
    {
        resp.listaFormaPagamento.addAll(FORMAS.values());
        resp.listaBancos.addAll(BANCOS.values());
        resp.cartoes.addAll(u.cartoesCredito);
        resp.semCpf = BackendServer.vazio(u.cpf) ? 1 : 0;
        resp.semTelefone = BackendServer.vazio(u.celular) ? 1 : 0;
        resp.ultimoCpf = u.cpf;
        Dados.Pedido ultimo = u.ultimoPedido;
        if (ultimo != null && ultimo.grupo == 5)
        {
            resp.ultimoIdBancoUtilizado = ultimo.idBanco;
            resp.ultimaAgenciaUtilizada = ultimo.agencia;
            resp.ultimaContaUtilizada = ultimo.conta;
            resp.ultimoFavorecidoUtilizado = ultimo.favorecido;
            resp.ultimoCpf = ultimo.cpfFavorecido;
        }
        resp.statusTransacao = 0;
    }

    /**
     * The ticket (BU) catalogue of a user type: the common credit (period 1, a typed value) and the
     * daily (2) and monthly (4) quotas for bus (1), rail (2) and both (3), priced from the card's fare.
     * Id = user type * 100 + period * 10 + utilization.
     */
    private void produtosBilhete(List<ProdutoCompletoDTO> lista, int tipoUsuario, int tarifa)
    {
        String[] periodos = { "", "Comum", "Diario", "Semanal", "Mensal" };
        String[] utilizacoes = { "", " Onibus", " Trilho", " Onibus/Trilho" };
        for (int periodo : new int[] { 1, 2, 4 })
        {
            for (int utilizacao = periodo == 1 ? 0 : 1; utilizacao <= (periodo == 1 ? 0 : 3); utilizacao++)
            {
                ProdutoCompletoDTO p = new ProdutoCompletoDTO();
                p.id = tipoUsuario * 100 + periodo * 10 + utilizacao;
                p.descricao = periodos[periodo] + utilizacoes[utilizacao];
                p.taxaEmbutida = false;
                p.tipoUsuario = tipoUsuario;
                p.tipoPeriodo = periodo;
                p.tipoUtilizacao = utilizacao;
                // A quota costs whole reais: a day is 4 fares, a month 44; both means one and a half.
                p.valor = periodo == 1 ? tarifa : tarifa * (periodo == 2 ? 4 : 44) * (utilizacao == 3 ? 3 : 2) / 200 * 100;
                p.quantidadeMinima = periodo == 1 ? tarifa : p.valor;
                // Up to 5 daily quotas and 1 monthly; the common credit up to R$ 200.
                p.quantidadeMaxima = periodo == 1 ? 20000 : periodo == 2 ? 500 : 100;
                lista.add(p);
            }
        }
    }

    static String descricaoProduto(Dados.Pedido p)
    {
        if (p.idAplicacao != ProductType.BU.getProductId())
        {
            return descricaoAplicacao((int) p.idProduto);
        }
        return (p.idProduto / 10 % 10 == 1 ? "Comum" : p.idProduto / 10 % 10 == 2 ? "Diario" : "Mensal") + " (" + p.quantidade + ")";
    }

    /** The last card order as the app restores it (quick repeat): product and, for BU, its three types. */
    static void ultimoProduto(DadosPedidosUsuarioInicializacaoDTO d, Dados.Pedido p)
    {
        d.codigoProdutoParceiro = (int) p.idProduto;
        if (p.idAplicacao == ProductType.BU.getProductId())
        {
            d.idTipoUsuario = (int) p.idProduto / 100;
            d.idTipoPeriodo = (int) p.idProduto / 10 % 10;
            d.idTipoUtilizacao = (int) p.idProduto % 10;
        }
    }

    private List<ProdutoCompletoDTO> listaProdutos(String numero, long idAplicacao)
    {
        List<ProdutoCompletoDTO> lista = new ArrayList<ProdutoCompletoDTO>();
        for (Map.Entry<Integer, Integer> e : produtos(numero, idAplicacao).entrySet())
        {
            if (idAplicacao == ProductType.BU.getProductId())
            {
                produtosBilhete(lista, e.getKey(), e.getValue());
                continue;
            }
            ProdutoCompletoDTO p = new ProdutoCompletoDTO();
            p.id = e.getKey();
            p.descricao = descricaoAplicacao(e.getKey());
            p.taxaEmbutida = false;
            p.valor = e.getValue();
            p.quantidadeMinima = e.getValue();
            p.quantidadeMaxima = 20000;
            p.tipoUsuario = e.getKey();
            p.tipoPeriodo = 0;
            p.tipoUtilizacao = 0;
            p.saldoCartaoProdata = (int) s.bank.balance(numero, e.getKey());
            p.recargaDisponivelCartaoProdata = (int) s.bank.pending(numero);
            lista.add(p);
        }
        return lista;
    }

    private String cartaoInvalido(String numero)
    {
        if (!BackendServer.cartaoValido(numero))
        {
            return "Numero de cartao invalido.";
        }
        return s.bank.isBlocked(numero) ? "Cartao Bloqueado" : null;
    }

    private Object produtosProdata(JsonObject req)
    {
        ProdataConsultaProdutoCompletoResponseDTO resp = new ProdataConsultaProdutoCompletoResponseDTO();
        return produtos(req, resp, resp.listaProdutos);
    }

    private Object produtosSptrans(JsonObject req)
    {
        SptransConsultaProdutoCompletoResponseDTO resp = new SptransConsultaProdutoCompletoResponseDTO();
        return produtos(req, resp, resp.listaProdutos);
    }

    /** The card's products with the store's payment data (both products' answers declare their own list). */
    private ConsultaProdutoCompletoResponseDTO produtos(JsonObject req, ConsultaProdutoCompletoResponseDTO resp, List<ProdutoCompletoDTO> lista)
    {
        Dados.Usuario u = s.usuario(req);
        if (u == null)
        {
            return s.semSessao(resp, req);
        }
        String numero = BackendServer.texto(req, "numeroCartao");
        String invalido = cartaoInvalido(numero);
        if (invalido != null)
        {
            return erro(resp, 99, invalido);
        }
        preencherPagamento(resp, u);
        lista.addAll(listaProdutos(numero.trim(), BackendServer.numero(req, "idAplicacao", 0)));
        return resp;
    }

    private Object configuracoesCelular(JsonObject req)
    {
        ResponseConsultarConfiguracoesVendaCelularDTO resp = new ResponseConsultarConfiguracoesVendaCelularDTO();
        Dados.Usuario u = s.usuario(req);
        if (u == null)
        {
            return s.semSessao(resp, req);
        }
        int codigo = (int) BackendServer.numero(req, "codigo", 0);
        OperadoraDTO operadora = OPERADORAS.get(codigo);
        if (operadora == null)
        {
            return erro(resp, 99, "Operadora invalida.");
        }
        preencherPagamento(resp, u);
        String ddd = BackendServer.texto(req, "ddd");
        String numero = BackendServer.texto(req, "numero");
        List<DadosCelularValorFixoDTO> valores = new ArrayList<DadosCelularValorFixoDTO>();
        // A number the operator doesn't serve gets no offer (the app's "phone error").
        if (BackendServer.celularValido(ddd, numero))
        {
            resp.codigoOperadora = codigo;
            resp.codigoRede = Integer.parseInt(ddd);
            resp.codigoProduto = codigo * 100;
            resp.versaoOperadora = 1;
            resp.versaoFilial = 1;
            resp.mensagemOperadora = "Recarga " + operadora.nome + " para (" + ddd + ") " + numero;
            for (int valor : VALORES_CELULAR)
            {
                DadosCelularValorFixoDTO d = new DadosCelularValorFixoDTO();
                d.valor = valor;
                d.custoRecarga = valor;
                d.descricaoRecarga = operadora.nome + " R$ " + valor / 100;
                d.validadeRecarga = 30;
                d.mensagemRecarga = "Credito valido por 30 dias";
                d.idRecarga = codigo * 1000 + valor / 100;
                valores.add(d);
            }
        }
        resp.setProdutos(valores, 10001, 4);
        return resp;
    }

    private static boolean cartaoCreditoValido(String numero, String validade, String cvv)
    {
        if (numero == null || !numero.replaceAll("\\D", "").matches("\\d{13,19}") || cvv == null || !cvv.matches("\\d{3,4}")
                || validade == null || !validade.matches("\\d{2}/\\d{2,4}"))
        {
            return false;
        }
        int mes = Integer.parseInt(validade.substring(0, 2));
        int ano = Integer.parseInt(validade.substring(3));
        ano = ano < 100 ? 2000 + ano : ano;
        Calendar hoje = Calendar.getInstance();
        return mes >= 1 && mes <= 12 && (ano > hoje.get(Calendar.YEAR) || ano == hoje.get(Calendar.YEAR) && mes >= hoje.get(Calendar.MONTH) + 1);
    }

    private Object pagar(JsonObject req)
    {
        ResponseTransacaoLojaVirtualDTO resp = new ResponseTransacaoLojaVirtualDTO();
        Dados.Usuario u = s.usuario(req);
        if (u == null)
        {
            return s.semSessao(resp, req);
        }
        String hashPedido = BackendServer.texto(req, "hashPedido");
        for (Dados.Pedido p : s.pedidos.values())
        {
            if (hashPedido != null && hashPedido.equals(p.hashPedido))
            {
                return transacao(p, u);
            }
        }
        ConfiguracaoFormaPagamento forma = FORMAS.get((int) BackendServer.numero(req, "idFormaPagamento", 0));
        if (forma == null)
        {
            return erro(resp, 9, "Forma de pagamento invalida.");
        }
        Dados.Pedido p = new Dados.Pedido();
        p.hashPedido = hashPedido;
        p.idUsuario = u.id;
        p.idAplicacao = (int) BackendServer.numero(req, "idAplicacao", 0);
        p.idFormaPagamento = forma.idFormaPagamento;
        p.grupo = forma.idGrupoFormaPagamento;
        p.descricaoForma = forma.descricaoForma;
        p.quantidade = (int) BackendServer.numero(req, "quantidade", 1);
        p.idProduto = BackendServer.numero(req, "idProduto", 0);
        p.taxa = forma.valorTaxaConveniencia;
        JsonObject celular = BackendServer.objeto(req, "dadosCelular");
        p.ddd = BackendServer.texto(req, "ddd");
        p.celular = BackendServer.texto(req, "celular");
        if (BackendServer.vazio(BackendServer.texto(req, "numeroCartao")))
        {
            p.idOperadora = (int) BackendServer.numero(req, "idOperadora", BackendServer.numero(celular, "codigoOperadora", 0));
            p.valor = (int) BackendServer.numero(BackendServer.objeto(celular, "produtoCelular"), "valor", BackendServer.numero(req, "valor", 0));
            if (!OPERADORAS.containsKey(p.idOperadora) || !BackendServer.celularValido(p.ddd, p.celular))
            {
                return erro(resp, 99, "Celular ou operadora invalidos.");
            }
        }
        else
        {
            // A card order: the buyer's phone, asked when the user has none, becomes the user's.
            if (!BackendServer.vazio(p.celular) && BackendServer.vazio(u.celular))
            {
                u.ddd = p.ddd;
                u.celular = p.celular;
            }
            p.ddd = null;
            p.celular = null;
            p.numeroCartao = BackendServer.texto(req, "numeroCartao");
            String invalido = cartaoInvalido(p.numeroCartao);
            if (invalido != null)
            {
                return erro(resp, 99, invalido);
            }
            p.numeroCartao = p.numeroCartao.trim();
            p.apelidoCartao = BackendServer.texto(req, "apelidoCartao");
            p.idTipoCartao = (int) BackendServer.numero(req, "idTipoCartao", 0);
            p.valor = (int) BackendServer.numero(req, "valor", 0);
            boolean oferecido = false;
            for (ProdutoCompletoDTO x : listaProdutos(p.numeroCartao, p.idAplicacao))
            {
                oferecido |= x.id == p.idProduto;
            }
            if (!oferecido && p.idProduto != 0)
            {
                return erro(resp, 22, "Produto nao disponivel para este cartao.");
            }
        }
        if (p.valor < forma.valorMinimo || p.valor > forma.valorMaximo)
        {
            return erro(resp, 19, "O valor deve estar entre R$ " + forma.valorMinimo / 100 + " e R$ " + forma.valorMaximo / 100 + ".");
        }
        String cpfUsuario = BackendServer.texto(req, "cpfUsuario");
        if (!BackendServer.vazio(cpfUsuario) && BackendServer.vazio(u.cpf))
        {
            if (!CpfValidator.isValidCpf(cpfUsuario.replaceAll("\\D", "")))
            {
                return erro(resp, 25, "CPF invalido.");
            }
            u.cpf = cpfUsuario.replaceAll("\\D", "");
        }
        JsonObject portador = BackendServer.objeto(req, "dadosPortadorDTO");
        if (p.grupo == 6)
        {
            String token = BackendServer.texto(portador, "token");
            if (!BackendServer.vazio(token))
            {
                UsuarioCartaoDTO salvo = null;
                for (UsuarioCartaoDTO c : u.cartoesCredito)
                {
                    if (token.equals(String.valueOf(c.tokenId)))
                    {
                        salvo = c;
                    }
                }
                if (salvo == null)
                {
                    return erro(resp, 16, "Cartao salvo nao encontrado.");
                }
                p.cartaoPagamento = salvo.numeroCartao;
            }
            else
            {
                String numero = BackendServer.texto(portador, "numeroCartao");
                if (!cartaoCreditoValido(numero, BackendServer.texto(portador, "validade"), BackendServer.texto(portador, "codigoSeguranca")))
                {
                    return erro(resp, 16, "Dados do cartao de credito invalidos.");
                }
                numero = numero.replaceAll("\\D", "");
                p.cartaoPagamento = "************" + numero.substring(numero.length() - 4);
                if ("S".equals(BackendServer.texto(portador, "salvaCartao")))
                {
                    UsuarioCartaoDTO c = new UsuarioCartaoDTO();
                    c.numeroCartao = p.cartaoPagamento;
                    c.idFormaPagamento = p.idFormaPagamento;
                    c.tokenId = Math.abs(random.nextLong() % 1000000000L);
                    u.cartoesCredito.add(c);
                }
                // A typed card is confirmed by the token sent to the buyer's phone.
                if (!BackendServer.vazio(u.celular))
                {
                    p.tokenSms = String.format("%06d", random.nextInt(1000000));
                }
            }
        }
        else if (p.grupo == 5)
        {
            Banco banco = BANCOS.get((int) BackendServer.numero(req, "idBanco", 0));
            String documento = BackendServer.texto(req, "cpfFavorecido");
            if (banco == null)
            {
                return erro(resp, 9, "Banco invalido.");
            }
            documento = documento == null ? "" : documento.replaceAll("\\D", "");
            // The app asks the holder's CPF/CNPJ only for some banks and sends it empty for the others.
            if (!documento.isEmpty() && !CpfValidator.isValidCpf(documento) && !CnpjValidator.isValidCnpj(documento))
            {
                return erro(resp, 25, "CPF/CNPJ do favorecido invalido.");
            }
            p.idBanco = banco.id;
            p.agencia = BackendServer.texto(req, "agencia");
            p.conta = BackendServer.texto(req, "conta");
            p.favorecido = BackendServer.texto(req, "nomeFavorecido");
            p.cpfFavorecido = documento;
        }
        p.id = proximoPedido++;
        p.tid = "TID" + String.format("%010d", p.id);
        if (p.grupo == 3)
        {
            p.linhaDigitavel = linhaDigitavel(p);
        }
        s.pedidos.put(p.id, p);
        u.ultimoPedido = p;
        if (p.tokenSms != null)
        {
            s.enviar("SMS", u.ddd + u.celular, "Confirmacao de compra", "Seu codigo de confirmacao do pedido " + p.id + ": " + p.tokenSms
                    + " " + s.getUrl() + "/loja/compra-sms/" + p.tokenSms, p.tokenSms);
        }
        return transacao(p, u);
    }

    private ResponseTransacaoLojaVirtualDTO transacao(Dados.Pedido p, Dados.Usuario u)
    {
        ResponseTransacaoLojaVirtualDTO resp = new ResponseTransacaoLojaVirtualDTO();
        resp.statusTransacao = 0;
        resp.idErro = 0;
        resp.idPedido = p.id;
        resp.tid = p.tid;
        resp.idStatusPedido = p.status;
        resp.statusPedido = textoStatus(p);
        resp.enviouSms = p.tokenSms != null ? 1 : 0;
        resp.emailUsuario = u.email;
        resp.linhaDigitavelBoleto = p.linhaDigitavel;
        if (p.grupo == 4)
        {
            resp.urlAutenticacao = s.getUrl() + "/pagamento/debito/" + p.id;
        }
        if (p.idOperadora != null)
        {
            resp.msgOperadora = OPERADORAS.get(p.idOperadora).nome;
        }
        return resp;
    }

    /** 47-digit line of a boleto: bank, order number and value, with a mod-10 digit per field. */
    private static String linhaDigitavel(Dados.Pedido p)
    {
        String campo1 = "001900000";
        String campo2 = String.format("%010d", p.id);
        String campo3 = String.format("%010d", p.valor + p.taxa);
        return campo1 + dv(campo1) + campo2 + dv(campo2) + campo3 + dv(campo3) + "1" + String.format("%014d", p.valor + p.taxa);
    }

    private static int dv(String campo)
    {
        int soma = 0;
        boolean dobra = true;
        for (int i = campo.length() - 1; i >= 0; i--)
        {
            int n = (campo.charAt(i) - '0') * (dobra ? 2 : 1);
            soma += n / 10 + n % 10;
            dobra = !dobra;
        }
        return (10 - soma % 10) % 10;
    }

    private static String textoStatus(Dados.Pedido p)
    {
        switch (p.status)
        {
            case 5:
                return "Credito disponivel";
            case 6:
                return "Pago";
            case 3:
                return "Pagamento recusado";
            default:
                return p.tokenSms != null && !p.smsConfirmado ? "Aguardando confirmacao do codigo SMS" : "Aguardando pagamento";
        }
    }

    private Object capturar(JsonObject req)
    {
        ResponseAckLojaVirtualDTO resp = new ResponseAckLojaVirtualDTO();
        if (!BackendServer.vazio(BackendServer.texto(req, "hashSessao")) && s.terminal(req) == null)
        {
            return erro(resp, 24, "Sessao expirada.");
        }
        long id = BackendServer.numero(req, "idPedido", 0);
        String hashPedido = BackendServer.texto(req, "hashPedido");
        String token = BackendServer.texto(req, "token");
        Dados.Pedido p = s.pedidos.get(id);
        for (Dados.Pedido x : s.pedidos.values())
        {
            if (p == null && (!BackendServer.vazio(hashPedido) && hashPedido.equals(x.hashPedido)
                    || BackendServer.vazio(hashPedido) && id == 0 && !BackendServer.vazio(token) && token.equals(x.tokenSms)))
            {
                p = x;
            }
        }
        if (p == null)
        {
            resp.tokenExpirado = 0;
            return erro(resp, 21, "Pedido nao encontrado.");
        }
        if (!BackendServer.vazio(token) && p.tokenSms != null && !p.smsConfirmado)
        {
            if (!token.trim().equals(p.tokenSms))
            {
                resp.tokenExpirado = 0;
                return erro(resp, 15, "Codigo de confirmacao invalido.");
            }
            p.smsConfirmado = true;
        }
        if (p.status == 1 && (p.tokenSms == null || p.smsConfirmado))
        {
            liquidar(p);
        }
        resp.idPedido = p.id;
        resp.idStatusPedido = p.status;
        resp.statusPedido = textoStatus(p);
        resp.statusPagamento = p.pago ? 1 : 0;
        resp.idTipoPagto = p.grupo;
        resp.dsTipoGrupoPagto = p.descricaoForma;
        resp.cartao = p.numeroCartao != null ? p.numeroCartao : p.ddd + p.celular;
        resp.idInsumoServico = (int) p.idProduto;
        resp.dsInsumoServico = p.numeroCartao != null ? descricaoProduto(p) : "Recarga de celular";
        resp.taxaConven = p.taxa;
        resp.valorRecarga = p.valor;
        resp.tokenExpirado = 0;
        resp.tid = p.tid;
        if (p.status == 3)
        {
            return erro(resp, 16, "Pagamento nao autorizado. Verifique os dados ou use outra forma de pagamento.");
        }
        resp.statusTransacao = 0;
        resp.idErro = 0;
        return resp;
    }

    /** The billing decision: paid orders deliver their credit; unpaid card and debit payments are refused. */
    private void liquidar(Dados.Pedido p)
    {
        if (p.pago)
        {
            Dados.Usuario u = s.usuarios.get(p.idUsuario);
            if (p.numeroCartao != null)
            {
                s.bank.addPending(p.numeroCartao, p.valor);
                p.status = 5;
            }
            else
            {
                p.status = 6;
            }
            s.enviar("EMAIL", u.email, "Comprovante do pedido " + p.id, "Pedido " + p.id + " pago: R$ " + String.format("%.2f", p.valor / 100.0)
                    + (p.numeroCartao != null ? " para o cartao " + p.numeroCartao : " para o celular (" + p.ddd + ") " + p.celular) + ".", String.valueOf(p.id));
        }
        else if (p.grupo == 6 || p.grupo == 4)
        {
            p.status = 3;
        }
    }
}
