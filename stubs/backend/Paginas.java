// Stand-in for the store's web portal and the bank's debit page, which can't be had: tiny pages served by the backend stand-in.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.Headers;

import br.com.solsaza.rpc.android.core.util.CpfValidator;

/**
 * The portal pages the app opens in its WebView (paths of the link_* strings after the domain),
 * the pages the e-mails link to, and the debit authentication page. The app's headers
 * (identity_app = session hash, IDUSUARIO) tell whose data to show.
 */
class Paginas
{
    /** Scheme of the app's deep links (its manifest): the e-mail pages hand over to the app through it. */
    static final String ESQUEMA = "nosso";

    private final BackendServer s;

    Paginas(BackendServer servidor)
    {
        this.s = servidor;
    }

    private static String html(String titulo, String corpo)
    {
        return html(titulo, corpo, null);
    }

    /** A page; onload, when given, is the script its body runs on loading (a call to the app's callback). */
    private static String html(String titulo, String corpo, String onload)
    {
        return "<html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body" + (onload == null ? "" : " onload=\"" + onload + "\"")
                + "><h1>" + titulo + "</h1>" + corpo + "</body></html>";
    }

    private static String escapar(String t)
    {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parametros(String query)
    {
        Map<String, String> m = new HashMap<String, String>();
        if (query != null)
        {
            for (String par : query.split("&"))
            {
                int i = par.indexOf('=');
                if (i > 0)
                {
                    m.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    /** The user the WebView's headers name: by its session, else by its IDUSUARIO. */
    private Dados.Usuario usuario(Headers headers)
    {
        String sessao = headers.getFirst("identity_app");
        Dados.Terminal t = sessao == null ? null : s.sessao(sessao);
        if (t != null && t.idUsuario != 0)
        {
            return s.usuarios.get(t.idUsuario);
        }
        String id = headers.getFirst("IDUSUARIO");
        try
        {
            return id == null ? null : s.usuarios.get(Integer.parseInt(id.trim()));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** The page at the path, or null (404). */
    String pagina(String caminho, String query, Headers headers)
    {
        String[] partes = caminho.split("/");
        String ultimo = partes.length > 0 ? partes[partes.length - 1] : "";
        if (caminho.startsWith("/pagamento/debito/"))
        {
            Dados.Pedido p = s.pedidos.get(parseLong(ultimo));
            if (p == null)
            {
                return null;
            }
            return html("Autenticacao do debito", "<p>Pedido " + p.id + ": R$ " + String.format("%.2f", (p.valor + p.taxa) / 100.0) + "</p>",
                    "callback.debitoFinalizado('" + p.id + "')");
        }
        if (caminho.startsWith("/loja/ativar/"))
        {
            Dados.Usuario u = s.conta.ativar(ultimo);
            return u == null ? html("Link invalido", "<p>Este link de ativacao nao e valido ou ja foi usado.</p>")
                    : html("Cadastro ativado", "<p>" + escapar(u.nome) + ", seu cadastro (" + escapar(u.email) + ") foi ativado.</p><a href=\"" + ESQUEMA
                            + "://ativacao/" + escapar(u.email) + "\">Entrar no aplicativo</a>");
        }
        if (caminho.startsWith("/loja/restaurar-senha/") || caminho.startsWith("/loja/compra-sms/"))
        {
            // The app's deep link for the same code: /loja/restaurar-senha/t -> restaurarsenha/t, /loja/compra-sms/t -> comprasms/t.
            return html("Abra o aplicativo", "<p>Abra este link no aplicativo para continuar. Codigo: " + escapar(ultimo) + "</p><a href=\"" + ESQUEMA
                    + "://" + partes[2].replace("-", "") + "/" + escapar(ultimo) + "\">Abrir no aplicativo</a>");
        }
        if (caminho.startsWith("/loja/recibo/"))
        {
            // /loja/recibo/<tipo>/<numero> or /loja/recibo/<produto>/<aplicacao>/<numero>
            return html("Saldo do cartao " + escapar(ultimo), String.format("<p>Saldo: R$ %.2f</p><p>Recarga disponivel: R$ %.2f</p>",
                    s.bank.balance(ultimo) / 100.0, s.bank.pending(ultimo) / 100.0));
        }
        Dados.Usuario u = usuario(headers);
        switch (caminho)
        {
            case "/loja/meus-pedidos":
                if (u == null)
                {
                    return html("Meus pedidos", "<p>Entre na sua conta para ver seus pedidos.</p><button onclick=\"callback.login('/loja/meus-pedidos')\">Entrar</button>");
                }
                StringBuilder sb = new StringBuilder("<ul>");
                for (Dados.Pedido p : s.pedidos.values())
                {
                    if (p.idUsuario == u.id)
                    {
                        sb.append("<li>Pedido ").append(p.id).append(" - ").append(escapar(p.descricaoForma)).append(" - R$ ")
                                .append(String.format("%.2f", p.valor / 100.0)).append(" - status ").append(p.status).append("</li>");
                    }
                }
                return html("Meus pedidos", sb.append("</ul>").toString());
            case "/loja/duvidas":
                return html("Duvidas", "<h2>Como recarrego meu cartao?</h2><p>Compre credito no aplicativo e encoste o cartao no celular.</p>"
                        + "<h2>Quando o credito fica disponivel?</h2><p>Assim que o pagamento for aprovado.</p>"
                        + "<button onclick=\"callback.carregarAtendimento()\">Atendimento</button>");
            case "/loja/meu-cadastro":
                if (u == null)
                {
                    return html("Meu cadastro", "<button onclick=\"callback.login('/loja/meu-cadastro')\">Entrar</button>");
                }
                return html("Meu cadastro", "<p>" + escapar(u.nome) + "</p><p>" + escapar(u.email) + "</p><p>CPF " + escapar(u.cpf) + "</p><p>("
                        + escapar(u.ddd) + ") " + escapar(u.celular) + "</p>");
            case "/loja/completa-cadastro":
                if (u == null)
                {
                    return html("Complete seu cadastro", "<button onclick=\"callback.loginCadastro()\">Entrar</button>");
                }
                return html("Complete seu cadastro", "<form action=\"/loja/completa-cadastro/salvar\"><input type=\"hidden\" name=\"idUsuario\" value=\""
                        + u.id + "\">" + (BackendServer.vazio(u.nome) ? "Nome <input name=\"nome\"> " : "") + "CPF <input name=\"cpf\"> DDD <input name=\"ddd\"> Celular <input name=\"celular\"> Nascimento <input name=\"dataNascimento\">"
                        + "<input type=\"submit\" value=\"Salvar\"></form>");
            case "/loja/completa-cadastro/salvar":
                return completarCadastro(parametros(query));
            case "/loja/chat/inicia":
                return html("Chat online", "<p>" + (u == null ? "" : escapar(u.nome) + ", ") + "um atendente vai falar com voce.</p>"
                        + "<a href=\"/loja/chat/finaliza\">Encerrar</a>");
            case "/loja/chat/finaliza":
                return html("Chat encerrado", "", "callback.finalizaChat()");
            case "/loja/logout":
                Dados.Terminal t = s.terminais.get((int) parseLong(headers.getFirst("id_terminal")));
                if (t != null)
                {
                    t.idUsuario = 0;
                }
                return html("Sessao encerrada", "<p>Voce saiu da sua conta.</p>");
            default:
                return null;
        }
    }

    private String completarCadastro(Map<String, String> p)
    {
        Dados.Usuario u = s.usuarios.get((int) parseLong(p.get("idUsuario")));
        String cpf = p.getOrDefault("cpf", "").replaceAll("\\D", "");
        String ddd = p.getOrDefault("ddd", "").replaceAll("\\D", "");
        String celular = p.getOrDefault("celular", "").replaceAll("\\D", "");
        if (u == null)
        {
            return null;
        }
        if (!CpfValidator.isValidCpf(cpf) || !BackendServer.celularValido(ddd, celular))
        {
            return html("Complete seu cadastro", "<p>Dados invalidos: confira CPF, DDD e celular.</p>");
        }
        // A sign-in service account without a profile gets its name here.
        if (BackendServer.vazio(u.nome) && !BackendServer.vazio(p.get("nome")))
        {
            u.nome = p.get("nome").trim();
        }
        u.cpf = cpf;
        u.ddd = ddd;
        u.celular = celular;
        u.dataNascimento = p.get("dataNascimento");
        u.cadastroCompleto = true;
        // Back in the app, the sign-in runs again (loadUserData) and now finds the registration complete.
        return html("Cadastro completo", "", "callback.loginCadastro()");
    }

    private static long parseLong(String t)
    {
        try
        {
            return t == null ? 0 : Long.parseLong(t.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
