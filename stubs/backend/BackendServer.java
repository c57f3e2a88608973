// Stand-in for the app's backend (mobile server, virtual store, billing, web portal), which can't be had.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.card.CardBank;
import backend.card.CardMessages;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.service.GsonDto;
import br.com.solsaza.rpc.security.HashUtil;

/**
 * A small HTTP server that answers every path the app calls, from what each request carries and
 * what it keeps in memory: terminals, users, sessions, saved cards and phones, products and prices
 * per card, orders, and (through {@link CardBank}) card balances. Payment is a billing stand-in: it
 * answers unpaid, and only a test's own call ({@link #setOrderPaid}) pays an order. E-mails and SMS it would send are kept in {@link #getEnvios()}.
 * <p>
 * Start: {@code new BackendServer(0).start()} (0 = a free port), then point the app at
 * {@link #getUrl()}; or {@code java backend.BackendServer [port]}.
 */
public class BackendServer
{

    interface Rota
    {
        Object atender(JsonObject requisicao);
    }

    private static final String SEM_SERVICO = "{\"statusTransacao\":99,\"descricaoErro\":\"SERVICO NAO DISPONIVEL\"}";

    final Gson gson = GsonDto.criar();
    final CardBank bank = new CardBank();

    final Map<Integer, Dados.Terminal> terminais = new LinkedHashMap<Integer, Dados.Terminal>();
    final Map<Integer, Dados.Usuario> usuarios = new LinkedHashMap<Integer, Dados.Usuario>();
    final Map<Long, Dados.Pedido> pedidos = new LinkedHashMap<Long, Dados.Pedido>();
    final List<Dados.Envio> envios = new ArrayList<Dados.Envio>();
    /** Application codes of each transport card and the fare of each, in cents. */
    final Map<String, Map<Integer, Integer>> produtosPorCartao = new HashMap<String, Map<Integer, Integer>>();
    final List<String> seriaisBloqueados = new ArrayList<String>();
    /** Applications (idAplicacao) whose parameters the server no longer serves. */
    final List<Long> aplicacoesSuspensas = new ArrayList<Long>();

    /** Version of the app the server offers; an older app is asked to update. */
    String versaoAtual = "";
    /** Oldest version still accepted; an older app must update. */
    String versaoMinima = "";
    boolean pedirAvaliacao;
    /** Highest sequence a card message used; card messages don't name their terminal. */
    int maiorSequencialMensagem;

    private final HttpServer http;
    private final Map<String, Rota> rotas = new HashMap<String, Rota>();
    final ServicoConfig config = new ServicoConfig(this);
    final ServicoConta conta = new ServicoConta(this);
    final ServicoPedido pedido = new ServicoPedido(this);
    final ServicoAtendimento atendimento = new ServicoAtendimento(this);
    final Paginas paginas = new Paginas(this);

    public BackendServer(int porta) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        }));
        config.registrar(rotas);
        conta.registrar(rotas);
        pedido.registrar(rotas);
        atendimento.registrar(rotas);
        http.createContext("/", this::tratar);
    }

    public static void main(String[] args) throws IOException
    {
        BackendServer servidor = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        servidor.start();
        System.out.println("Servidor em " + servidor.getUrl());
    }

    public BackendServer start()
    {
        http.start();
        return this;
    }

    public void stop()
    {
        http.stop(0);
    }

    public int getPort()
    {
        return http.getAddress().getPort();
    }

    public String getUrl()
    {
        return "http://localhost:" + getPort();
    }

    // ---- test hooks ------------------------------------------------------------------------

    /** The billing side: marks the order paid, as the payment provider would. */
    public synchronized void setOrderPaid(long idPedido)
    {
        Dados.Pedido p = pedidos.get(idPedido);
        if (p == null)
        {
            throw new IllegalArgumentException("pedido inexistente: " + idPedido);
        }
        p.pago = true;
    }

    /** E-mails and SMS sent so far, oldest first. */
    public synchronized List<Dados.Envio> getEnvios()
    {
        return new ArrayList<Dados.Envio>(envios);
    }

    public synchronized List<Dados.Pedido> getPedidos()
    {
        return new ArrayList<Dados.Pedido>(pedidos.values());
    }

    public synchronized Dados.Usuario getUsuario(String email)
    {
        return conta.porEmail(email);
    }

    /** An active user, with the password as RechargeMobile.ck encodes it. Returns the user id. */
    public synchronized int addUser(String nome, String email, String cpf, String senhaCodificada, String ddd, String celular)
    {
        Dados.Usuario u = conta.novoUsuario(nome, email, cpf, senhaCodificada, ddd, celular, "01/01/1990");
        u.ativo = true;
        return u.id;
    }

    /** The applications a transport card has, each with its fare in cents (app code, fare, ...). */
    public synchronized void setCardProducts(String numeroCartao, int... codigoETarifa)
    {
        Map<Integer, Integer> produtos = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i + 1 < codigoETarifa.length; i += 2)
        {
            produtos.put(codigoETarifa[i], codigoETarifa[i + 1]);
        }
        produtosPorCartao.put(numeroCartao, produtos);
    }

    public CardBank getCardBank()
    {
        return bank;
    }

    public synchronized void setVersaoAtual(String versao)
    {
        versaoAtual = versao;
    }

    public synchronized void setVersaoMinima(String versao)
    {
        versaoMinima = versao;
    }

    public synchronized void setPedirAvaliacao(boolean pedir)
    {
        pedirAvaliacao = pedir;
    }

    /** A blocked serial (SecurityRPC.gUI()) is answered as an inactive terminal. */
    public synchronized void bloquearTerminal(String serial)
    {
        seriaisBloqueados.add(serial);
    }

    /** The application's terminal parameters are no longer served (initialization answers 99). */
    public synchronized void suspenderAplicacao(long idAplicacao)
    {
        aplicacoesSuspensas.add(idAplicacao);
    }

    /** The customer-service sessions the app ended (/atendimento/finaliza), as sent. */
    public synchronized List<JsonObject> getAtendimentos()
    {
        return new ArrayList<JsonObject>(atendimento.finalizados);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void tratar(HttpExchange troca) throws IOException
    {
        String caminho = troca.getRequestURI().getPath();
        try
        {
            if ("GET".equals(troca.getRequestMethod()))
            {
                String pagina;
                synchronized (this)
                {
                    pagina = paginas.pagina(caminho, troca.getRequestURI().getRawQuery(), troca.getRequestHeaders());
                }
                responder(troca, pagina == null ? 404 : 200, "text/html; charset=UTF-8",
                        pagina == null ? "<html><head><title>404</title></head><body>404</body></html>" : pagina);
                return;
            }
            String corpo = ler(troca.getRequestBody());
            String resposta;
            int codigo = 200;
            if (caminho.startsWith("/message/"))
            {
                synchronized (this)
                {
                    maiorSequencialMensagem = Math.max(maiorSequencialMensagem,
                            (int) numero(JsonParser.parseString(corpo).getAsJsonObject(), "sequencial", 0));
                    resposta = CardMessages.handle(bank, caminho.substring("/message/".length()), corpo);
                }
            }
            else
            {
                Rota rota = rotas.get(caminho);
                if (rota == null)
                {
                    codigo = 404;
                    resposta = SEM_SERVICO;
                }
                else
                {
                    JsonElement json = JsonParser.parseString(corpo.isEmpty() ? "{}" : corpo);
                    synchronized (this)
                    {
                        resposta = gson.toJson(rota.atender(json.getAsJsonObject()));
                    }
                }
            }
            responder(troca, codigo, "application/json; charset=UTF-8", resposta);
        }
        catch (IllegalArgumentException e)
        {
            responder(troca, 404, "application/json; charset=UTF-8", SEM_SERVICO);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            responder(troca, 500, "application/json; charset=UTF-8", "{\"statusTransacao\":99,\"descricaoErro\":\"ERRO NA TRANSACAO (RPC00099 )\"}");
        }
    }

    private static void responder(HttpExchange troca, int codigo, String tipo, String texto) throws IOException
    {
        byte[] dados = texto.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(codigo, dados.length);
        OutputStream out = troca.getResponseBody();
        out.write(dados);
        out.close();
    }

    private static String ler(InputStream in) throws IOException
    {
        ByteArrayOutputStream dados = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
        {
            dados.write(buffer, 0, n);
        }
        return new String(dados.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- shared helpers --------------------------------------------------------------------

    void enviar(String tipo, String destino, String assunto, String texto, String codigo)
    {
        envios.add(new Dados.Envio(tipo, destino, assunto, texto, codigo));
    }

    static String texto(JsonObject json, String campo)
    {
        JsonElement e = json == null ? null : json.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long numero(JsonObject json, String campo, long padrao)
    {
        String t = texto(json, campo);
        try
        {
            return vazio(t) ? padrao : (long) Double.parseDouble(t.trim());
        }
        catch (NumberFormatException e)
        {
            return padrao;
        }
    }

    static JsonObject objeto(JsonObject json, String campo)
    {
        JsonElement e = json == null ? null : json.get(campo);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static boolean vazio(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    /** Whether a transport card number is digits (a Prodata number may come masked "##.##.########-#"). */
    static boolean cartaoValido(String numero)
    {
        return !vazio(numero) && numero.trim().replaceAll("[.-]", "").matches("\\d{1,19}");
    }

    /** A mobile number: area code and 9 digits starting with 9. */
    static boolean celularValido(String ddd, String celular)
    {
        return ddd != null && ddd.matches("[1-9][1-9]") && celular != null && celular.matches("9\\d{8}");
    }

    static <T extends ResponseLojaVirtualDTO> T erro(T resp, int status, String texto)
    {
        resp.statusTransacao = status;
        resp.idErro = status;
        resp.descricaoErro = texto;
        resp.mensagem = texto;
        return resp;
    }

    /** The terminal of a request: by its session hash, else by its terminal code. */
    Dados.Terminal terminal(JsonObject req)
    {
        String hash = texto(req, "hashSessao");
        return vazio(hash) ? terminais.get((int) numero(req, "codigoTerminal", 0)) : sessao(hash);
    }

    /** The terminal whose current session has this hash, or null. */
    Dados.Terminal sessao(String hash)
    {
        for (Dados.Terminal t : terminais.values())
        {
            if (hash.equalsIgnoreCase(t.hashSessao))
            {
                return t;
            }
        }
        return null;
    }

    /** The user hash of the terminal's sign-in, as the app's RechargeMobile.ghVU makes it. */
    static String hashUsuario(Dados.Terminal t)
    {
        return HashUtil.hash(t.hashSessao + ";" + t.idUsuario);
    }

    /**
     * The user signed in on the request's terminal, or null when none is, or the user hash sent is
     * not the one of that sign-in ({@link #semSessao} then tells the app which).
     */
    Dados.Usuario usuario(JsonObject req)
    {
        Dados.Terminal t = terminal(req);
        if (t == null || t.idUsuario == 0)
        {
            return null;
        }
        String hash = texto(req, "hashValidacaoUsuario");
        return vazio(hash) || hash.equalsIgnoreCase(hashUsuario(t)) ? usuarios.get(t.idUsuario) : null;
    }

    /** The answer to a store call without a signed-in user: 24 for an unknown session, else 10. */
    <T extends ResponseLojaVirtualDTO> T semSessao(T resp, JsonObject req)
    {
        return terminal(req) == null ? erro(resp, 24, "Sessao expirada.") : erro(resp, 10, "Faca login novamente.");
    }
}
