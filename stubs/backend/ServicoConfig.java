// Stand-in for the app's backend (mobile server): terminal initialization, sign-on, registration of the device, rating, NFC report, operators, receipt e-mail.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.OperadoraDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarOperadorasDTO;
import br.com.solsaza.mobileserver.dto.AvaliacaoResponse;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse;
import br.com.solsaza.mobileserver.dto.ProdataDataTable;
import br.com.solsaza.mobileserver.dto.SignOnResponse;
import br.com.solsaza.mobileserver.dto.SptransDataTable;
import br.com.solsaza.recarganfc.dto.config.CompatibilidadeNFCResponse;
import br.com.solsaza.recarganfc.dto.config.EnviaEmailResponse;
import br.com.solsaza.recarganfc.dto.config.SptransCadastroResponse;
import br.com.solsaza.rpc.android.core.dto.ConsultaTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.security.HashUtil;

/**
 * /config/* calls of the device itself: initialization, sign-on, device registration, rating, NFC
 * compatibility report, operators and the receipt e-mail.
 */
class ServicoConfig
{
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    private int proximoCodigo = 11804428;

    ServicoConfig(BackendServer servidor)
    {
        this.s = servidor;
    }

    void registrar(Map<String, BackendServer.Rota> rotas)
    {
        rotas.put("/config/inicializarAplicacaoVT", this::inicializar);
        rotas.put("/config/realizarSignOn", this::signOn);
        rotas.put("/config/realizarCadastroMobile", this::cadastroMobile);
        rotas.put("/config/avaliacao", this::avaliacao);
        rotas.put("/config/atualizarCompatiblidadeNFC", this::compatibilidade);
        rotas.put("/config/consultarOperadoras", this::operadoras);
        rotas.put("/config/enviarEmail", this::enviarEmail);
    }

    private static ProductType produto(long idAplicacao)
    {
        for (ProductType p : ProductType.values())
        {
            if (p.getProductId() == idAplicacao)
            {
                return p;
            }
        }
        return null;
    }

    /** Compares dotted versions numerically: "2.10" is after "2.9". */
    static int compararVersao(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++)
        {
            int x = i < pa.length ? numero(pa[i]) : 0;
            int y = i < pb.length ? numero(pb[i]) : 0;
            if (x != y)
            {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int numero(String parte)
    {
        String digitos = parte.replaceAll("\\D.*", "");
        return digitos.isEmpty() ? 0 : Integer.parseInt(digitos);
    }

    private Dados.Terminal novoTerminal(String serial)
    {
        Dados.Terminal t = new Dados.Terminal();
        t.codigo = proximoCodigo++;
        t.serial = serial;
        t.controleSerial = Math.abs(random.nextInt());
        byte[] patrimonio = new byte[8];
        random.nextBytes(patrimonio);
        t.patrimonio = HashUtil.hex(patrimonio);
        t.sequencial = 1;
        s.terminais.put(t.codigo, t);
        return t;
    }

    private Dados.Terminal porSerial(String serial)
    {
        for (Dados.Terminal t : s.terminais.values())
        {
            if (serial.equals(t.serial))
            {
                return t;
            }
        }
        return null;
    }

    private Object inicializar(JsonObject req)
    {
        InicializacaoResponse resp = new InicializacaoResponse();
        JsonObject terminalReq = BackendServer.objeto(req, "consultaTerminalRequest");
        JsonObject parametroReq = BackendServer.objeto(req, "consultaParametroTerminalRequest");
        JsonObject atendimentoReq = BackendServer.objeto(req, "inicializaAtendimentoWhatsApp");
        ConsultaTerminalResponse ct = new ConsultaTerminalResponse();
        ConsultaParametroTerminalResponse cp = new ConsultaParametroTerminalResponse();
        resp.consultaTerminalResponse = ct;
        resp.consultaParametroTerminalResponse = cp;

        long idAplicacao = BackendServer.numero(parametroReq, "idAplicacao", 0);
        if (produto(idAplicacao) == null || s.aplicacoesSuspensas.contains(idAplicacao))
        {
            cp.statusTransacao = 99;
            cp.descricaoErro = "Aplicacao " + idAplicacao + " nao atendida";
        }

        String serial = BackendServer.texto(terminalReq, "serialTerminal");
        if (BackendServer.vazio(serial))
        {
            ct.statusTransacao = 99;
            ct.ativo = 1;
            ct.statusAtualizacao = 1;
            resp.statusTransacao = 99;
            resp.descricaoErro = "Nao foi possivel identificar o aparelho.";
            return resp;
        }
        Dados.Terminal t = porSerial(serial);
        String serialAntigo = BackendServer.texto(terminalReq, "serialTerminalAntigo");
        if (t == null && !BackendServer.vazio(serialAntigo) && (t = porSerial(serialAntigo)) != null)
        {
            t.serial = serial;
        }
        if (t == null)
        {
            t = novoTerminal(serial);
        }
        t.idAplicacao = (int) idAplicacao;
        t.possuiNfc = "true".equals(BackendServer.texto(terminalReq, "flagPossuiNFC"));
        t.ativo = !s.seriaisBloqueados.contains(serial);

        // A user signed in before keeps the session when the app proves it (user hash of the
        // previous session); the new session hash starts from the current sequence.
        String hashUsuario = BackendServer.texto(req, "hashValidacaoUsuario");
        boolean manterUsuario = t.idUsuario != 0 && t.hashSessao != null && hashUsuario != null
                && hashUsuario.equalsIgnoreCase(BackendServer.hashUsuario(t));
        if (!manterUsuario)
        {
            t.idUsuario = 0;
        }
        // The app takes this sequence as its counter: past every sequence it already used.
        t.sequencial = Math.max(t.sequencial, s.maiorSequencialMensagem) + 1;
        t.hashSessao = HashUtil.hash(t.codigo + ";" + t.serial + ";" + t.patrimonio + ";" + t.sequencial);

        ct.idTerminal = t.codigo;
        ct.sequencial = t.sequencial;
        ct.ativo = t.ativo ? 1 : 0;
        ct.versaoAPP = s.versaoAtual;
        String versao = Objects.toString(BackendServer.texto(terminalReq, "versaoAPP"), "");
        if (!s.versaoMinima.isEmpty() && compararVersao(versao, s.versaoMinima) < 0)
        {
            ct.statusAtualizacao = 3;
        }
        else if (!s.versaoAtual.isEmpty() && compararVersao(versao, s.versaoAtual) < 0)
        {
            ct.statusAtualizacao = 2;
        }
        else
        {
            ct.statusAtualizacao = 1;
        }
        ct.codigoTerminal = String.format("%08X", t.codigo);
        ct.codigoControleSerial = t.controleSerial;
        ct.codigoPatrimonio = t.patrimonio;
        ct.flagPossuiNFC = t.possuiNfc ? 1 : 0;
        ct.flagNFCCompativel = t.nfcCompativel ? 1 : 0;
        ct.flagCredenciadoAceito = t.cadastrado;
        ct.flagCredenciadoAtivo = t.ativo;
        ct.flagAvaliar = s.pedirAvaliacao && t.avaliacao == null ? 1 : 0;
        ct.isUsuarioLogado = manterUsuario;
        if (manterUsuario)
        {
            Dados.Usuario u = s.usuarios.get(t.idUsuario);
            ct.usuarioLogado = u.email;
            resp.pedidoInicializacao = s.conta.dadosUsuario(u, 0, "");
        }
        resp.inicializaAtendimentoWhatsApp = s.atendimento.inicializacao(BackendServer.texto(atendimentoReq, "versaoAplicacao"));
        return resp;
    }

    private Object signOn(JsonObject req)
    {
        SignOnResponse resp = new SignOnResponse();
        Dados.Terminal t = s.terminal(req);
        if (t == null || !t.ativo)
        {
            resp.statusTransacao = 99;
            resp.descricaoErro = "Terminal nao reconhecido. Reinstale o aplicativo.";
            return resp;
        }
        t.sequencial = Math.max(t.sequencial, (int) BackendServer.numero(req, "sequencialTerminal", 0));
        ProductType p = produto(BackendServer.numero(req, "idAplicacao", t.idAplicacao));
        if (p == ProductType.BU)
        {
            for (int insumo : new int[] { p.getMinValue(), p.getStepValue(), p.getMaxValue(), p.getLimitValue() })
            {
                SptransDataTable d = new SptransDataTable();
                d.insumoServico = insumo;
                resp.sptrans.add(d);
            }
        }
        else if (p != null && p != ProductType.CELULAR)
        {
            resp.prodata.add(aplicacao(p.getMinValue(), "Comum"));
            resp.prodata.add(aplicacao(p.getMaxValue(), "Estudante"));
        }
        return resp;
    }

    private static ProdataDataTable aplicacao(int codigo, String descricao)
    {
        ProdataDataTable d = new ProdataDataTable();
        d.codigoAplicacao = codigo;
        d.descricao = descricao;
        return d;
    }

    private Object cadastroMobile(JsonObject req)
    {
        SptransCadastroResponse resp = new SptransCadastroResponse();
        Dados.Terminal t = s.terminal(req);
        if (t == null)
        {
            resp.statusTransacao = 99;
            resp.descricaoErro = "Terminal nao reconhecido.";
            return resp;
        }
        t.cadastrado = true;
        t.possuiNfc = "true".equals(BackendServer.texto(req, "flagPossuiNFC"));
        resp.descricaoErro = "";
        return resp;
    }

    private Object avaliacao(JsonObject req)
    {
        AvaliacaoResponse resp = new AvaliacaoResponse();
        Dados.Terminal t = s.terminal(req);
        String status = BackendServer.texto(req, "statusAvaliacao");
        if (t == null)
        {
            resp.statusTransacao = 99;
            resp.descricaoErro = "Terminal nao reconhecido.";
        }
        else if (status == null || !"SND".contains(status) || status.length() != 1)
        {
            resp.statusTransacao = 1;
            resp.descricaoErro = "Avaliacao nao informada.";
        }
        else
        {
            t.avaliacao = status;
        }
        return resp;
    }

    private Object compatibilidade(JsonObject req)
    {
        CompatibilidadeNFCResponse resp = new CompatibilidadeNFCResponse();
        Dados.Terminal t = s.terminal(req);
        if (t == null)
        {
            resp.statusTransacao = 99;
            return resp;
        }
        t.possuiNfc = "true".equals(BackendServer.texto(req, "flagPossuiNFC"));
        t.nfcCompativel = "true".equals(BackendServer.texto(req, "flagNfcCompativel"));
        return resp;
    }

    private Object operadoras(JsonObject req)
    {
        ResponseConsultarOperadorasDTO resp = new ResponseConsultarOperadorasDTO();
        if (s.terminal(req) == null)
        {
            resp.statusTransacao = 99;
            resp.descricaoErro = "Terminal nao reconhecido.";
            return resp;
        }
        resp.operadoras = new ArrayList<OperadoraDTO>(ServicoPedido.OPERADORAS.values());
        resp.statusTransacao = 0;
        return resp;
    }

    private Object enviarEmail(JsonObject req)
    {
        EnviaEmailResponse resp = new EnviaEmailResponse();
        Dados.Terminal t = s.terminal(req);
        String email = BackendServer.texto(req, "email");
        if (t == null)
        {
            resp.statusTransacao = 99;
            resp.descricaoErro = "Terminal nao reconhecido.";
        }
        else if (email == null || !EMAIL.matcher(email.trim()).matches())
        {
            resp.statusTransacao = 26;
            resp.descricaoErro = "E-mail invalido.";
        }
        else
        {
            long sequencial = BackendServer.numero(req, "sequencial", 0);
            s.enviar("EMAIL", email.trim(), "Recibo de recarga",
                    "Recibo da recarga " + sequencial + " do terminal " + t.codigo + ".", String.valueOf(sequencial));
            resp.descricaoErro = "";
        }
        return resp;
    }
}
