/*
 * Posts JSON requests to the backend and reports each outcome through a Callback on the main
 * thread. sendRequest serializes the request, calls onFinish and hands executar to a pool thread.
 * executar opens the connection, writes the body, reads and parses the reply and chooses the
 * outcome, which entregar or entregarErro post back to the main handler. The pendentes counter
 * rises with each send and falls once that outcome message has run. The typed helpers build a
 * request DTO from the application and the security calls and send it to a fixed path.
 */
package br.com.solsaza.rpc.android.core.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.exception.ClientException;
import br.com.solsaza.android.util.AppPreferences;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdataConsultaDadosCartaoMobileResponseDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdataConsultaProdutoCompletoRequestDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoRequestDTO;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.ConsultaDadosCartaoRequestDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.SptransConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

/**
 * Client of the app's backend services. Each request is posted as JSON to the base address of the
 * service plus its path, on a background thread; the callback runs on the main thread: onFinish
 * once the request is handed off (the callers show their wait dialog there), then, when the answer
 * comes, onStart (they dismiss it) and onSuccess, onError, or onNext when it was given up
 * unanswered.
 * <p>
 * The base address is the emulated-server domain preference when the emulated-server preference
 * is set, else the string resource url_servidor.
 */
public class RpcClient
{

    /**
     * The error text given when a connection cannot be opened, or when the exchange fails with an
     * I/O error other than a read timeout.
     */
    private static final String SERVICO_NAO_DISPONIVEL = "SERVICO NAO DISPONIVEL";
    /**
     * Connect timeout of 10 s and read timeout of 30 s, in milliseconds.
     */
    private static final int TEMPO_CONEXAO = 10000;
    private static final int TEMPO_LEITURA = 30000;

    private static RpcClient instance;

    private final Context context;
    /**
     * Every callback is posted through this main-looper handler, so the callbacks for one request
     * run in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = GsonDto.criar();
    /**
     * Atomic because it is raised on whichever thread calls sendRequest and lowered on the main
     * thread.
     */
    private final AtomicInteger pendentes = new AtomicInteger();
    private final ParametrosCliente parametros;
    /**
     * Threads are created on demand and reused when idle, so concurrent requests do not wait for
     * one another; daemon threads do not keep the VM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, "RpcClient");
            t.setDaemon(true);
            return t;
        }
    });

    private RpcClient(Context context)
    {
        // Holds the application context when there is one; app() and ParametrosCliente both cast
        // this context to RecargaNFCApplication, so it must be that class.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.parametros = new ParametrosCliente(this.context);
    }

    /**
     * One client per application: a new application instance gets a new client.
     */
    public static synchronized RpcClient getInstance(Context context)
    {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison works because the constructor stores the same application context that is
        // computed here.
        if (instance == null || instance.context != app)
        {
            instance = new RpcClient(context);
        }
        return instance;
    }

    /**
     * The {chave, valor} list the server sent with the terminal parameters at initialization.
     */
    public void setParameters(List<ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse> parametros)
    {
        this.parametros.setParametros(parametros);
    }

    public ParametrosCliente getParameters()
    {
        return parametros;
    }

    /**
     * Requests sent whose callbacks have not all run yet.
     */
    public int getPendentes()
    {
        return pendentes.get();
    }

    public <T> void sendRequest(Periodicity servico, String path, Object request, Class<T> responseClass, Callback<T> callback)
    {
        // Passes statusErrorAsSuccess as true, so every parsed 200 reply reaches onSuccess.
        sendRequest(servico, path, request, responseClass, true, callback);
    }

    /**
     * statusErrorAsSuccess false (the card messages): an answer that reports the failure of the
     * whole message (a descricaoErro in the envelope, or a statusTransacao other than 0 at the top)
     * goes to onError with the server's text, which AppConfig translates; true: every parsed answer
     * goes to onSuccess and the caller reads its statusTransacao.
     */
    public <T> void sendRequest(Periodicity servico, String path, Object request, final Class<T> responseClass,
            final boolean statusErrorAsSuccess, final Callback<T> callback)
    {
        // Counted before anything else, so getPendentes includes this request from the moment it
        // is sent.
        pendentes.incrementAndGet();
        final String url = getBaseUrl(servico) + path;
        // The body is serialized on the calling thread, so changes made to request after this call
        // do not reach the server.
        final String corpo = gson.toJson(request);
        // On the main thread, onFinish runs before this method returns. From another thread it is
        // posted, and because it is queued before the result message that entregar posts later,
        // onFinish still comes first.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            callback.onFinish();
        }
        else
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onFinish();
                }
            });
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                executar(url, corpo, responseClass, statusErrorAsSuccess, callback);
            }
        });
    }

    public void consultarProdutoCompleto(Long numeroCartao, Callback<SptransConsultaProdutoCompletoResponseDTO> callback)
    {
        ConsultaProdutoCompletoRequestDTO request = new ConsultaProdutoCompletoRequestDTO();
        // This builder alone sends idUsuario, and it takes the card number as a Long.
        request.idUsuario = Long.valueOf(app().getUserId());
        request.numeroCartao = numeroCartao;
        request.hashSessao = RechargeMobile.gh();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
        request.idAplicacao = app().getApplicationType().getProductId();
        sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/consultarProdutoCompleto", request, SptransConsultaProdutoCompletoResponseDTO.class, callback);
    }

    public void consultarProdutos(String numeroCartao, Callback<ProdataConsultaProdutoCompletoResponseDTO> callback)
    {
        ProdataConsultaProdutoCompletoRequestDTO request = new ProdataConsultaProdutoCompletoRequestDTO();
        request.numeroCartao = numeroCartao;
        request.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
        request.hashSessao = RechargeMobile.gh();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.idAplicacao = app().getApplicationType().getProductId();
        sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/consultarProdutos", request, ProdataConsultaProdutoCompletoResponseDTO.class, callback);
    }

    public void consultarConfiguracoesVendaCelular(String ddd, String celular, int idOperadora,
            Callback<ResponseConsultarConfiguracoesVendaCelularDTO> callback)
    {
        RequestConsultarConfiguracoesVendaCelularDTO request = new RequestConsultarConfiguracoesVendaCelularDTO();
        request.ddd = ddd;
        request.numero = celular;
        request.codigo = idOperadora;
        request.hashSessao = RechargeMobile.gh();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
        request.idAplicacao = app().getApplicationType().getProductId();
        sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/consultarConfiguracoesVendaCelular", request, ResponseConsultarConfiguracoesVendaCelularDTO.class, callback);
    }

    public void fetchCardInfo(String numeroCartao, Callback<ProdataConsultaDadosCartaoMobileResponseDTO> callback)
    {
        ConsultaDadosCartaoRequestDTO request = new ConsultaDadosCartaoRequestDTO();
        // Unlike the product queries, this request carries idRede and no hashSessao.
        request.numeroCartao = numeroCartao;
        request.idRede = app().getApplicationType().getTypeCode();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
        request.idAplicacao = app().getApplicationType().getProductId();
        sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/consultarDadosCartao", request, ProdataConsultaDadosCartaoMobileResponseDTO.class, callback);
    }

    public void logout(Callback<DadosPedidosUsuarioInicializacaoDTO> callback)
    {
        // Logout sends only the validation hash, the terminal code and the application id.
        RequestLojaVirtualDTO request = new RequestLojaVirtualDTO();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
        request.idAplicacao = app().getApplicationType().getProductId();
        sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/logout", request, DadosPedidosUsuarioInicializacaoDTO.class, callback);
    }

    private RecargaNFCApplication app()
    {
        return (RecargaNFCApplication) context;
    }

    /**
     * The same base serves every Periodicity.
     */
    String getBaseUrl(Periodicity servico)
    {
        AppPreferences preferences = app().getAppPreferences();
        String base;
        // A null preferences object falls back to url_servidor.
        if (preferences != null && preferences.getBooleanPreference(context.getString(R.string.const_is_emu_server)))
        {
            base = preferences.getStringPreference(context.getString(R.string.const_dominio_web_selected));
        }
        else
        {
            base = context.getString(R.string.url_servidor);
        }
        // One trailing slash is dropped because every path starts with one; a base ending in /api/
        // plus /config/logout gives /api/config/logout.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private <T> void executar(String url, String corpo, Class<T> responseClass, boolean statusErrorAsSuccess, Callback<T> callback)
    {
        HttpURLConnection conexao;
        try
        {
            // Failures while opening or connecting, including a connect timeout, go to onError
            // with SERVICO_NAO_DISPONIVEL.
            conexao = (HttpURLConnection) new URL(url).openConnection();
            conexao.setConnectTimeout(TEMPO_CONEXAO);
            conexao.setReadTimeout(TEMPO_LEITURA);
            conexao.setRequestMethod("POST");
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conexao.setRequestProperty("Accept", "application/json");
            conexao.connect();
        }
        catch (IOException e)
        {
            entregarErro(callback, new ClientException(SERVICO_NAO_DISPONIVEL, e), null);
            return;
        }
        int codigo;
        String resposta;
        try
        {
            OutputStream out = conexao.getOutputStream();
            out.write(corpo.getBytes(StandardCharsets.UTF_8));
            out.close();
            codigo = conexao.getResponseCode();
            // Codes of 400 and up are read from the error stream, so a server error body can still
            // be parsed below; ler turns a null stream into an empty string.
            resposta = ler(codigo < 400 ? conexao.getInputStream() : conexao.getErrorStream());
        }
        catch (SocketTimeoutException e)
        {
            // No answer within the read time: the request is given up, not failed (onNext).
            entregar(callback, new Runnable()
            {
                @Override
                public void run()
                {
                    // onNext receives null because there is no parsed data to pass.
                    callback.onNext(null);
                }
            });
            return;
        }
        catch (IOException e)
        {
            entregarErro(callback, new ClientException(SERVICO_NAO_DISPONIVEL, e), null);
            return;
        }
        finally
        {
            // The finally closes the connection on every path of this block, after the body has
            // been fully read.
            conexao.disconnect();
        }

        final T dados;
        try
        {
            // The reply is parsed before the HTTP code is checked, so an error reply with a valid
            // body reaches onError as dados; a reply that cannot be parsed goes to onError with no
            // data.
            dados = gson.fromJson(resposta, responseClass);
        }
        catch (RuntimeException e)
        {
            entregarErro(callback, new ClientException("Resposta invalida do servidor: " + e.getMessage(), e), null);
            return;
        }
        // Only 200 counts as success: a 201 or a 500 with a JSON body both reach onError with Erro
        // HTTP: and the code.
        if (codigo != HttpURLConnection.HTTP_OK)
        {
            entregarErro(callback, new ClientException("Erro HTTP: " + codigo), dados);
            return;
        }
        // The envelope check runs only when statusErrorAsSuccess is false; any failure text found
        // there becomes the onError message, still passed with the parsed data.
        String falha = statusErrorAsSuccess ? null : falhaDaMensagem(resposta);
        if (falha != null)
        {
            entregarErro(callback, new ClientException(falha), dados);
            return;
        }
        entregar(callback, new Runnable()
        {
            @Override
            public void run()
            {
                callback.onSuccess(dados);
            }
        });
    }

    /**
     * The text of a failed message: the envelope's descricaoErro, or for a top-level statusTransacao
     * other than 0 its descricaoStatus (descricaoErro when empty). null when the message succeeded.
     */
    private static String falhaDaMensagem(String resposta)
    {
        // The descricaoErro check comes first, so it wins even when statusTransacao is 0. For
        // {"statusTransacao":24,"descricaoStatus":""} the result is ERRO NA TRANSACAO (24); a
        // reply that is not a JSON object yields null.
        JsonElement elemento = JsonParser.parseString(resposta);
        if (!elemento.isJsonObject())
        {
            return null;
        }
        JsonObject json = elemento.getAsJsonObject();
        String descricaoErro = texto(json, "descricaoErro");
        if (!descricaoErro.isEmpty())
        {
            return descricaoErro;
        }
        if (json.has("statusTransacao") && json.get("statusTransacao").isJsonPrimitive() && json.get("statusTransacao").getAsInt() != 0)
        {
            String descricaoStatus = texto(json, "descricaoStatus");
            return !descricaoStatus.isEmpty() ? descricaoStatus : "ERRO NA TRANSACAO (" + json.get("statusTransacao").getAsInt() + ")";
        }
        return null;
    }

    private static String texto(JsonObject json, String campo)
    {
        // Only primitive values count; a missing key, a JSON null, an object or an array all read
        // as the empty string, and values are trimmed.
        return json.has(campo) && json.get(campo).isJsonPrimitive() ? json.get(campo).getAsString().trim() : "";
    }

    private static String ler(InputStream in) throws IOException
    {
        // The error stream can be null when the reply has no body.
        if (in == null)
        {
            return "";
        }
        ByteArrayOutputStream dados = new ByteArrayOutputStream();
        // Reads in 4 KB chunks until end of stream, then decodes the whole reply as UTF-8 at once,
        // so multi-byte characters split across chunks still decode correctly.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
        {
            dados.write(buffer, 0, n);
        }
        in.close();
        return new String(dados.toByteArray(), StandardCharsets.UTF_8);
    }

    private <T> void entregarErro(final Callback<T> callback, final Throwable erro, final T dados)
    {
        entregar(callback, new Runnable()
        {
            @Override
            public void run()
            {
                callback.onError(erro, dados);
            }
        });
    }

    /**
     * Runs onStart and then the outcome on the main thread.
     */
    private <T> void entregar(final Callback<T> callback, final Runnable resultado)
    {
        // onStart and the outcome run in one main-thread message, so no other posted message falls
        // between them; the finally lowers pendentes even when a callback throws.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    callback.onStart();
                    resultado.run();
                }
                finally
                {
                    pendentes.decrementAndGet();
                }
            }
        });
    }
}
