// Stand-in for the app's backend (customer-service flow): the scripted conversation the app stores at initialization, its server-side steps and the end of a session.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

import br.com.solsaza.mobileserver.atendimento.dto.AcaoRequest;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoResponse;
import br.com.solsaza.mobileserver.atendimento.dto.FinalizaAtendimentoResponse;
import br.com.solsaza.mobileserver.atendimento.dto.config.AcaoVO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;
import br.com.solsaza.mobileserver.atendimento.dto.config.Resposta;

/**
 * The customer-service script (version {@link #VERSAO}, flow {@link #FLUXO}). Answers with process
 * 1 are followed by the app itself, 0 ends the session, other processes come here: 10 card
 * balance, 11 rating, 12 photo of the card, 8 sales points near the location sent.
 */
class ServicoAtendimento
{
    static final String VERSAO = "1";
    static final int FLUXO = 1;
    /** Action of the nearby sales points (the app's integer pontos_proximos_id_acao). */
    static final long ACAO_PONTOS = 5;

    private final BackendServer s;
    private final List<AcaoVO> acoes = new ArrayList<AcaoVO>();
    private final List<Dados.PontoVenda> pontos = new ArrayList<Dados.PontoVenda>();
    /** Sessions ended, with the data each collected. */
    final List<JsonObject> finalizados = new ArrayList<JsonObject>();

    ServicoAtendimento(BackendServer servidor)
    {
        this.s = servidor;
        acao(1, "M", "Ola! Sou o atendimento virtual. Como posso ajudar?", 0, null,
                resposta(1, "Consultar o saldo do meu cartao", 2, 1, 0),
                resposta(2, "Encontrar pontos de recarga", ACAO_PONTOS, 1, 0),
                resposta(3, "Enviar uma foto do meu cartao", 7, 1, 0),
                resposta(4, "Falar com um atendente", 8, 1, 0),
                resposta(5, "Encerrar", 0, 0, 0));
        acao(2, "D", "Digite o numero do seu cartao.", 19, "N", resposta(6, "", 3, 10, 24));
        acao(3, "S", "", 0, null, resposta(7, "", 4, 1, 0));
        // The app picks the rating answer by stars: 1 to 4 stars the first four, 5 the fifth.
        acao(4, "C", "Como voce avalia este atendimento?", 0, null,
                resposta(8, "Pessimo", 9, 11, 16),
                resposta(9, "Ruim", 9, 11, 16),
                resposta(10, "Regular", 9, 11, 16),
                resposta(11, "Bom", 9, 11, 16),
                resposta(16, "Otimo", 9, 11, 16));
        acao(ACAO_PONTOS, "L", "Vou procurar os pontos de recarga perto de voce.", 0, null, resposta(12, "", 6, 8, 0));
        acao(6, "S", "", 0, null, resposta(13, "", 4, 1, 0));
        acao(7, "A", "Envie uma foto do seu cartao.", 0, null, resposta(14, "", 3, 12, 0));
        acao(8, "LI", null, 0, null);
        // After the thanks the menu comes back; its last option ends the session.
        acao(9, "N", "Obrigado pelo contato!", 0, null, resposta(15, "", 1, 1, 0));
        pontos.add(new Dados.PontoVenda("Ponto de Recarga Terminal Central", "Praca Central, 100 - Centro", -23.5475, -46.6361));
        pontos.add(new Dados.PontoVenda("Banca Avenida", "Avenida Principal, 1500 - Bela Vista", -23.5614, -46.6559));
        pontos.add(new Dados.PontoVenda("Estacao Norte", "Rua das Palmeiras, 20 - Santana", -23.5025, -46.6250));
        pontos.add(new Dados.PontoVenda("Posto de Atendimento Sul", "Avenida do Sul, 3000 - Jabaquara", -23.6458, -46.6411));
    }

    private static Resposta resposta(long id, String descricao, long proxima, long processo, long chave)
    {
        Resposta r = new Resposta();
        r.idResposta = id;
        r.descricaoResposta = descricao;
        r.idProximaAcao = proxima;
        r.idProcesso = processo;
        r.idTipoResposta = chave;
        return r;
    }

    private void acao(long codigo, String tipo, String descricao, long tamanho, String entrada, Resposta... respostas)
    {
        AcaoVO a = new AcaoVO();
        a.codigoAcao = codigo;
        a.tipoAcao = tipo;
        a.descricaoAcao = descricao;
        a.tamanhoResposta = tamanho;
        a.tipoEntrada = entrada;
        a.resposta = respostas;
        acoes.add(a);
    }

    void registrar(Map<String, BackendServer.Rota> rotas)
    {
        rotas.put("/atendimento/processo", this::processo);
        rotas.put("/atendimento/finaliza", this::finaliza);
    }

    /** The script for an app holding the given version: the whole script only when it differs. */
    AtendimentoRespInicializacao inicializacao(String versaoApp)
    {
        AtendimentoRespInicializacao r = new AtendimentoRespInicializacao();
        r.versao = VERSAO;
        r.idFluxo = FLUXO;
        r.flAtualizaVersao = !VERSAO.equals(versaoApp);
        for (AcaoVO a : acoes)
        {
            if (a.codigoAcao == 8)
            {
                // The link action opens the portal's online chat page.
                a.descricaoAcao = s.getUrl() + "/loja/chat/inicia";
            }
        }
        r.acoes = r.flAtualizaVersao ? acoes.toArray(new AcaoVO[0]) : new AcaoVO[0];
        return r;
    }

    private Resposta buscar(long codigoAcao, long idResposta)
    {
        for (AcaoVO a : acoes)
        {
            if (a.codigoAcao == codigoAcao && a.resposta != null)
            {
                for (Resposta r : a.resposta)
                {
                    if (r.idResposta == idResposta)
                    {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    private Object processo(JsonObject req)
    {
        AcaoRequest acao = s.gson.fromJson(req, AcaoRequest.class);
        AcaoResponse resp = new AcaoResponse();
        Resposta r = buscar(acao.codigoAcao, acao.idResposta);
        resp.codigoAcao = r != null ? r.idProximaAcao : acao.codigoAcao;
        resp.flDescricaoServidor = "S";
        resp.flGuardaResposta = "N";
        resp.flagErro = "N";
        String dados = acao.dadosRequest == null ? "" : acao.dadosRequest.trim();
        if (acao.idProcesso == 10)
        {
            String numero = dados.replaceAll("\\D", "");
            if (numero.isEmpty())
            {
                resp.flagErro = "S";
                resp.descricaoAcao = "Nao entendi o numero do cartao.";
            }
            else if (s.bank.isBlocked(numero))
            {
                resp.descricaoAcao = "O cartao " + numero + " esta bloqueado.";
            }
            else
            {
                resp.descricaoAcao = String.format(new Locale("pt", "BR"), "Cartao %s: saldo de R$ %.2f, recarga disponivel de R$ %.2f.",
                        numero, s.bank.balance(numero) / 100.0, s.bank.pending(numero) / 100.0);
                resp.flGuardaResposta = "S";
                resp.dadosResposta = numero;
            }
        }
        else if (acao.idProcesso == 11)
        {
            resp.descricaoAcao = "Avaliacao registrada: " + dados + ".";
        }
        else if (acao.idProcesso == 12)
        {
            resp.descricaoAcao = dados.matches("([0-9A-Fa-f]{2})+") ? "Recebemos sua foto (" + dados.length() / 2 + " bytes)." : "Nao recebemos a foto.";
        }
        else if (acao.idProcesso == 8)
        {
            resp.descricaoAcao = pontosProximos(dados);
            resp.flagErro = resp.descricaoAcao == null ? "S" : "N";
        }
        else
        {
            resp.flDescricaoServidor = "N";
        }
        return resp;
    }

    /** The three nearest points as "description\naddress\nDistancia (x km)" records, or null without a location. */
    private String pontosProximos(String local)
    {
        String[] partes = local.split(";");
        double lat;
        double lng;
        try
        {
            lat = Double.parseDouble(partes[0].trim());
            lng = Double.parseDouble(partes[1].trim());
        }
        catch (RuntimeException e)
        {
            return null;
        }
        List<Dados.PontoVenda> ordem = new ArrayList<Dados.PontoVenda>(pontos);
        ordem.sort((a, b) -> Double.compare(distancia(lat, lng, a), distancia(lat, lng, b)));
        StringBuilder sb = new StringBuilder();
        for (Dados.PontoVenda p : ordem.subList(0, Math.min(3, ordem.size())))
        {
            sb.append(p.descricao).append('\n').append(p.endereco).append('\n')
                    .append(String.format(new Locale("pt", "BR"), "Distância (%.1f km)", distancia(lat, lng, p))).append("\r\n");
        }
        return sb.toString();
    }

    private static double distancia(double lat, double lng, Dados.PontoVenda p)
    {
        double dLat = Math.toRadians(p.latitude - lat);
        double dLng = Math.toRadians(p.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object finaliza(JsonObject req)
    {
        finalizados.add(req);
        return new FinalizaAtendimentoResponse();
    }
}
