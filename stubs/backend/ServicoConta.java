// Stand-in for the app's backend (virtual store accounts): sign-in, registration, activation and password e-mails, sign-out, saved transport cards and phones, online card balance.
package backend;

import static backend.BackendServer.erro;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.CriarUsuarioResponse;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCelularRecargaDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdataConsultaDadosCartaoMobileResponseDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdutoCompletoProdataDTO;
import br.com.solsaza.rpc.android.core.util.CpfValidator;
import br.com.solsaza.rpc.security.HashUtil;

/**
 * Accounts of the virtual store: users with their encoded password, activation and reset tokens,
 * the user signed in on each terminal, and each user's saved transport cards and phones.
 */
class ServicoConta
{
    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    private int proximoId = 1000;

    ServicoConta(BackendServer servidor)
    {
        this.s = servidor;
    }

    void registrar(Map<String, BackendServer.Rota> rotas)
    {
        rotas.put("/config/validarLoginUsuario", this::login);
        rotas.put("/config/loginFacebook", this::loginFacebook);
        rotas.put("/config/criarUsuario", this::criarUsuario);
        rotas.put("/config/reenviaTokenCadastro", this::reenviarToken);
        rotas.put("/config/recuperarSenhaUsuario", this::recuperarSenha);
        rotas.put("/config/logout", this::logout);
        rotas.put("/config/usuarioCartaoCadastro", this::cartao);
        rotas.put("/config/usuarioCelularCadastro", this::celular);
        rotas.put("/config/consultarDadosCartao", this::dadosCartao);
    }

    private String token(int bytes)
    {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HashUtil.hex(b);
    }

    /** The first user the condition holds for, or null. */
    private Dados.Usuario usuario(Predicate<Dados.Usuario> condicao)
    {
        for (Dados.Usuario u : s.usuarios.values())
        {
            if (condicao.test(u))
            {
                return u;
            }
        }
        return null;
    }

    Dados.Usuario porEmail(String email)
    {
        return email == null ? null : usuario(u -> email.trim().equalsIgnoreCase(u.email));
    }

    Dados.Usuario novoUsuario(String nome, String email, String cpf, String senha, String ddd, String celular, String nascimento)
    {
        Dados.Usuario u = new Dados.Usuario();
        u.id = proximoId++;
        u.nome = nome;
        u.email = email == null ? null : email.trim();
        u.cpf = cpf;
        u.senha = senha;
        u.ddd = ddd;
        u.celular = celular;
        u.dataNascimento = nascimento;
        s.usuarios.put(u.id, u);
        return u;
    }

    private static DadosPedidosUsuarioInicializacaoDTO semUsuario(int status, String descricao)
    {
        DadosPedidosUsuarioInicializacaoDTO d = new DadosPedidosUsuarioInicializacaoDTO();
        d.statusTransacao = status;
        d.descricaoErro = descricao;
        d.mensagem = descricao;
        return d;
    }

    /** The session data the app keeps after a sign-in. */
    DadosPedidosUsuarioInicializacaoDTO dadosUsuario(Dados.Usuario u, int status, String descricao)
    {
        DadosPedidosUsuarioInicializacaoDTO d = semUsuario(status, descricao);
        d.idUsuario = u.id;
        d.nomeUsuario = u.nome;
        d.listaCartoes.addAll(u.cartoes);
        d.listaCelulares.addAll(u.celulares);
        Dados.Pedido p = u.ultimoPedido;
        if (p != null)
        {
            if (p.numeroCartao != null)
            {
                CartaoTransporteDTO c = new CartaoTransporteDTO();
                c.numeroCartao = p.numeroCartao;
                c.apelido = p.apelidoCartao;
                c.idTipoCartao = p.idTipoCartao == null ? null : String.valueOf(p.idTipoCartao);
                d.ultimoCartaoTransporte = c;
                ServicoPedido.ultimoProduto(d, p);
            }
            d.ultimaFormaPagamento = p.idFormaPagamento;
            d.ultimoGrupoFormaPagamento = p.grupo;
            d.ultimaTaxaConveniencia = p.taxa;
            d.ultimoValor = p.valor;
        }
        return d;
    }

    private void enviarAtivacao(Dados.Usuario u)
    {
        u.tokenAtivacao = token(16);
        String link = s.getUrl() + "/loja/ativar/" + u.tokenAtivacao;
        s.enviar("EMAIL", u.email, "Ative seu cadastro", "Ola " + u.nome + ", ative seu cadastro em " + link, link);
    }

    private Object login(JsonObject req)
    {
        Dados.Terminal t = s.terminal(req);
        Dados.Usuario u = porEmail(BackendServer.texto(req, "email"));
        String senha = BackendServer.texto(req, "senha");
        if (t == null)
        {
            return semUsuario(24, "Sessao invalida.");
        }
        if (u == null || u.senha == null || senha == null || !u.senha.equalsIgnoreCase(senha))
        {
            return semUsuario(28, "E-mail ou senha invalidos.");
        }
        return entrar(t, u);
    }

    private DadosPedidosUsuarioInicializacaoDTO entrar(Dados.Terminal t, Dados.Usuario u)
    {
        if (!u.ativo)
        {
            DadosPedidosUsuarioInicializacaoDTO d = semUsuario(1, "Cadastro aguardando ativacao pelo e-mail.");
            d.idUsuario = u.id;
            return d;
        }
        t.idUsuario = u.id;
        if (!u.cadastroCompleto)
        {
            return dadosUsuario(u, 37, "Complete seu cadastro para continuar.");
        }
        return dadosUsuario(u, 0, "");
    }

    private Object loginFacebook(JsonObject req)
    {
        Dados.Terminal t = s.terminal(req);
        String idFacebook = BackendServer.texto(req, "idFacebook");
        String email = BackendServer.texto(req, "email");
        if (t == null)
        {
            return semUsuario(24, "Sessao invalida.");
        }
        if (BackendServer.vazio(idFacebook))
        {
            return semUsuario(38, "Conta do Facebook nao informada.");
        }
        Dados.Usuario u = usuario(x -> idFacebook.equals(x.idFacebook));
        if (u == null && !BackendServer.vazio(email))
        {
            u = porEmail(email);
        }
        if (u == null)
        {
            // A new account from the sign-in service: CPF, phone and birth date are still missing.
            u = novoUsuario(BackendServer.texto(req, "nome"), email, null, null, null, null, null);
            u.ativo = true;
            u.cadastroCompleto = false;
        }
        u.idFacebook = idFacebook;
        return entrar(t, u);
    }

    private Object criarUsuario(JsonObject req)
    {
        CriarUsuarioResponse resp = new CriarUsuarioResponse();
        String nome = BackendServer.texto(req, "nome");
        String email = BackendServer.texto(req, "email");
        String cpf = Objects.toString(BackendServer.texto(req, "cpf"), "").replaceAll("\\D", "");
        String senha = BackendServer.texto(req, "senha");
        if (email == null || !ServicoConfig.EMAIL.matcher(email.trim()).matches())
        {
            return erro(resp, 10, "E-mail invalido.");
        }
        if (porEmail(email) != null)
        {
            return erro(resp, 10, "Ja existe um cadastro com este e-mail.");
        }
        if (!CpfValidator.isValidCpf(cpf))
        {
            return erro(resp, 11, "CPF invalido.");
        }
        if (usuario(x -> cpf.equals(x.cpf)) != null)
        {
            return erro(resp, 11, "Ja existe um cadastro com este CPF.");
        }
        if (nome == null || nome.trim().split("\\s+").length < 2)
        {
            return erro(resp, 12, "Informe nome e sobrenome.");
        }
        if (BackendServer.vazio(senha))
        {
            return erro(resp, 36, "Senha nao informada.");
        }
        Dados.Usuario u = novoUsuario(nome.trim(), email, cpf, senha, BackendServer.texto(req, "ddd"), BackendServer.texto(req, "celular"),
                BackendServer.texto(req, "dataNascimento"));
        enviarAtivacao(u);
        resp.idUsuario = u.id;
        resp.statusTransacao = 0;
        return resp;
    }

    private UsuarioRecuperarSenhaResponse respostaSenha(Dados.Usuario u, int enviouSms)
    {
        UsuarioRecuperarSenhaResponse resp = new UsuarioRecuperarSenhaResponse();
        resp.statusTransacao = 0;
        resp.idUsuario = u.id;
        resp.email = u.email;
        resp.nomeUsuario = u.nome;
        resp.enviouSms = enviouSms;
        return resp;
    }

    private Object reenviarToken(JsonObject req)
    {
        Dados.Usuario u = porEmail(BackendServer.texto(req, "email"));
        if (u == null)
        {
            return erro(new UsuarioRecuperarSenhaResponse(), 26, "E-mail nao cadastrado.");
        }
        if (u.ativo)
        {
            return erro(new UsuarioRecuperarSenhaResponse(), 1, "Este cadastro ja esta ativo.");
        }
        enviarAtivacao(u);
        return respostaSenha(u, 0);
    }

    private Object recuperarSenha(JsonObject req)
    {
        long acao = BackendServer.numero(req, "acao", 0);
        if (acao == 1)
        {
            Dados.Usuario u = porEmail(BackendServer.texto(req, "email"));
            if (u == null)
            {
                return erro(new UsuarioRecuperarSenhaResponse(), 26, "E-mail nao cadastrado.");
            }
            u.tokenSenha = token(16);
            String link = s.getUrl() + "/loja/restaurar-senha/" + u.tokenSenha;
            s.enviar("EMAIL", u.email, "Recuperacao de senha", "Para criar uma nova senha acesse " + link, link);
            int sms = 0;
            if (!BackendServer.vazio(u.celular))
            {
                s.enviar("SMS", u.ddd + u.celular, "Recuperacao de senha", "Seu codigo para nova senha: " + u.tokenSenha, u.tokenSenha);
                sms = 1;
            }
            return respostaSenha(u, sms);
        }
        String token = BackendServer.texto(req, "token");
        Dados.Usuario u = token == null ? null : usuario(x -> token.equals(x.tokenSenha));
        if (u == null)
        {
            return erro(new UsuarioRecuperarSenhaResponse(), 32, "Link de recuperacao invalido ou ja utilizado.");
        }
        if (acao == 3)
        {
            String senha = BackendServer.texto(req, "senha");
            if (BackendServer.vazio(senha))
            {
                return erro(new UsuarioRecuperarSenhaResponse(), 36, "Senha nao informada.");
            }
            u.senha = senha;
            u.tokenSenha = null;
        }
        else if (acao != 2)
        {
            return erro(new UsuarioRecuperarSenhaResponse(), 5, "Operacao invalida.");
        }
        return respostaSenha(u, 0);
    }

    /** Activation from the e-mail's link; the activated user, or null for an unknown token. */
    Dados.Usuario ativar(String token)
    {
        Dados.Usuario u = usuario(x -> token.equals(x.tokenAtivacao));
        if (u != null)
        {
            u.ativo = true;
            u.tokenAtivacao = null;
        }
        return u;
    }

    private Object logout(JsonObject req)
    {
        Dados.Terminal t = s.terminal(req);
        if (t != null)
        {
            t.idUsuario = 0;
        }
        return semUsuario(0, "");
    }

    private Object cartao(JsonObject req)
    {
        ResponseUsuarioCartaoTransporteDTO resp = new ResponseUsuarioCartaoTransporteDTO();
        Dados.Usuario u = s.usuario(req);
        if (u == null)
        {
            return s.semSessao(resp, req);
        }
        JsonObject c = BackendServer.objeto(req, "cartaoUsuario");
        String numero = BackendServer.texto(c, "numeroCartao");
        if (!BackendServer.cartaoValido(numero))
        {
            return erro(resp, 99, "Numero de cartao invalido.");
        }
        numero = numero.trim();
        CartaoTransporteDTO existente = null;
        for (CartaoTransporteDTO x : u.cartoes)
        {
            if (numero.equals(x.numeroCartao))
            {
                existente = x;
            }
        }
        long acao = BackendServer.numero(req, "cdAcao", 0);
        if (acao == 3)
        {
            if (existente != null)
            {
                return erro(resp, 2, "Cartao ja cadastrado.");
            }
            CartaoTransporteDTO novo = new CartaoTransporteDTO();
            novo.numeroCartao = numero;
            novo.apelido = BackendServer.texto(c, "apelido");
            novo.idTipoCartao = BackendServer.texto(c, "idTipoCartao");
            u.cartoes.add(novo);
        }
        else if (existente == null)
        {
            return erro(resp, 21, "Cartao nao encontrado.");
        }
        else if (acao == 1)
        {
            existente.apelido = BackendServer.texto(c, "apelido");
        }
        else if (acao == 2)
        {
            u.cartoes.remove(existente);
        }
        else
        {
            return erro(resp, 5, "Operacao invalida.");
        }
        resp.cartoes.addAll(u.cartoes);
        resp.statusTransacao = 0;
        return resp;
    }

    private Object celular(JsonObject req)
    {
        ResponseUsuarioCelularRecargaDTO resp = new ResponseUsuarioCelularRecargaDTO();
        Dados.Usuario u = s.usuario(req);
        if (u == null)
        {
            return s.semSessao(resp, req);
        }
        JsonObject c = BackendServer.objeto(req, "usuarioCelular");
        String numero = BackendServer.texto(c, "numeroCelular");
        if (BackendServer.vazio(numero) || !numero.replaceAll("\\D", "").matches("\\d{10,11}"))
        {
            return erro(resp, 99, "Numero de celular invalido.");
        }
        numero = numero.replaceAll("\\D", "");
        UsuarioCelularDTO existente = null;
        for (UsuarioCelularDTO x : u.celulares)
        {
            if (numero.equals(x.numeroCelular))
            {
                existente = x;
            }
        }
        long acao = BackendServer.numero(req, "cdAcao", 0);
        if (acao == 3)
        {
            if (existente != null)
            {
                return erro(resp, 2, "Celular ja cadastrado.");
            }
            existente = new UsuarioCelularDTO();
            existente.numeroCelular = numero;
            u.celulares.add(existente);
        }
        else if (existente == null)
        {
            return erro(resp, 21, "Celular nao encontrado.");
        }
        else if (acao == 2)
        {
            u.celulares.remove(existente);
            existente = null;
        }
        else if (acao != 1)
        {
            return erro(resp, 5, "Operacao invalida.");
        }
        if (existente != null)
        {
            existente.apelido = BackendServer.texto(c, "apelido");
            existente.idOperadora = (int) BackendServer.numero(c, "idOperadora", existente.idOperadora);
            if (!ServicoPedido.OPERADORAS.containsKey(existente.idOperadora))
            {
                u.celulares.remove(existente);
                return erro(resp, 99, "Operadora invalida.");
            }
        }
        resp.celulares.addAll(u.celulares);
        resp.statusTransacao = 0;
        return resp;
    }

    private Object dadosCartao(JsonObject req)
    {
        ProdataConsultaDadosCartaoMobileResponseDTO resp = new ProdataConsultaDadosCartaoMobileResponseDTO();
        if (s.usuario(req) == null)
        {
            return s.semSessao(resp, req);
        }
        String numero = BackendServer.texto(req, "numeroCartao");
        if (BackendServer.vazio(numero))
        {
            return erro(resp, 99, "Numero de cartao invalido.");
        }
        if (s.bank.isBlocked(numero))
        {
            return erro(resp, 75, "Cartao Bloqueado");
        }
        Date agora = new Date();
        List<Integer> aplicacoes = new ArrayList<Integer>(s.pedido.produtos(numero, BackendServer.numero(req, "idAplicacao", 0)).keySet());
        for (Integer app : s.bank.balances(numero).keySet())
        {
            if (!aplicacoes.contains(app))
            {
                aplicacoes.add(app);
            }
        }
        for (int app : aplicacoes)
        {
            ProdutoCompletoProdataDTO p = new ProdutoCompletoProdataDTO();
            p.id = app;
            p.descricao = ServicoPedido.descricaoAplicacao(app);
            p.saldoCartao = (int) s.bank.balance(numero, app);
            // Credit paid and not yet loaded goes onto the first application at the next recharge.
            p.recargaDisponivelCartao = resp.listaProdutos.isEmpty() ? (int) s.bank.pending(numero) : 0;
            p.dataSaldoCartao = new SimpleDateFormat("dd/MM/yyyy").format(agora);
            p.horaSaldoCartao = new SimpleDateFormat("HH:mm").format(agora);
            resp.listaProdutos.add(p);
        }
        resp.statusTransacao = 0;
        return resp;
    }
}
