package br.com.solsaza.ecommerce.lojavirtual.dto;

import java.io.Serializable;

/**
 * Esta classe possui dados do cartao usado para comprar. O TID não é enviado nesta classe.
 */
public class DadosPortadorLVDTO implements Serializable {

    public String  nome; // Nome do portador
    public String  salvaCartao;
    public String  numeroCartao    = "";
    public String  validade        = "";
    public String  codigoSeguranca = "";
    public String  token           = "";
    /**
     * Because it is transient, neither Java serialization nor Gson's default settings carry this
     * flag.
     */
    public transient boolean saveCard   = false;

}
