// Stand-in for the app's backend (mobile server, virtual store, billing): the records it keeps in memory.
package backend;

import java.util.ArrayList;
import java.util.List;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;

/**
 * The records of the backend stand-in. Fields are read and written by the services under the
 * server's lock.
 */
public final class Dados
{
    private Dados()
    {
    }

    /** A device, known by its serial; the codes it is given at initialization. */
    public static final class Terminal
    {
        public int codigo;
        public String serial;
        public long controleSerial;
        public String patrimonio;
        public int sequencial;
        public boolean ativo = true;
        public boolean cadastrado;
        public boolean possuiNfc;
        public boolean nfcCompativel;
        public int idAplicacao;
        /** Session hash of the current initialization (as RechargeMobile.gh computes it). */
        public String hashSessao;
        /** User signed in on this terminal, 0 for none. */
        public int idUsuario;
        public String avaliacao;
    }

    public static final class Usuario
    {
        public int id;
        public String nome;
        public String cpf;
        public String ddd;
        public String celular;
        public String dataNascimento;
        public String email;
        /** The password as the app encodes it (RechargeMobile.ck). */
        public String senha;
        public boolean ativo;
        public String tokenAtivacao;
        public String tokenSenha;
        public String idFacebook;
        public boolean cadastroCompleto = true;
        public final List<CartaoTransporteDTO> cartoes = new ArrayList<CartaoTransporteDTO>();
        public final List<UsuarioCelularDTO> celulares = new ArrayList<UsuarioCelularDTO>();
        /** Credit cards saved for payment (number masked, token). */
        public final List<UsuarioCartaoDTO> cartoesCredito = new ArrayList<UsuarioCartaoDTO>();
        public Pedido ultimoPedido;
    }

    /** A purchase; its payment is decided by the billing stand-in (unpaid unless a test pays it). */
    public static final class Pedido
    {
        public long id;
        public String hashPedido;
        public String tid;
        public int idUsuario;
        public int idAplicacao;
        /** Transport card credit: the card number; phone credit: null. */
        public String numeroCartao;
        public String apelidoCartao;
        public Integer idTipoCartao;
        public String ddd;
        public String celular;
        public Integer idOperadora;
        public long idProduto;
        public int quantidade;
        public int valor;
        public int taxa;
        public int idFormaPagamento;
        public int grupo;
        public String descricaoForma;
        public String cartaoPagamento;
        public String linhaDigitavel;
        /** SMS token the buyer must confirm, null when none was sent. */
        public String tokenSms;
        public boolean smsConfirmado;
        public int idBanco;
        public String agencia;
        public String conta;
        public String favorecido;
        public String cpfFavorecido;
        /** 1 awaiting payment, 3 refused, 5 credit available, 6 paid. */
        public int status = 1;
        public boolean pago;
    }

    /** An e-mail or SMS the server would have sent. */
    public static final class Envio
    {
        public final String tipo;
        public final String destino;
        public final String assunto;
        public final String texto;
        /** The token or link the message carries (activation link, reset link, SMS token). */
        public final String codigo;

        Envio(String tipo, String destino, String assunto, String texto, String codigo)
        {
            this.tipo = tipo;
            this.destino = destino;
            this.assunto = assunto;
            this.texto = texto;
            this.codigo = codigo;
        }

        @Override
        public String toString()
        {
            return tipo + " para " + destino + ": " + assunto + " - " + texto;
        }
    }

    /** A point of sale for the nearby-points search. */
    public static final class PontoVenda
    {
        public final String descricao;
        public final String endereco;
        public final double latitude;
        public final double longitude;

        PontoVenda(String descricao, String endereco, double latitude, double longitude)
        {
            this.descricao = descricao;
            this.endereco = endereco;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
