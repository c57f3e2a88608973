/*
 * Order purchase request with payer bank data, card, amount, product, phone and location fields,
 * plus nested cardholder and phone-purchase objects. getCpfUsuario chooses between cpfUsuario and
 * cpfFavorecido.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.DadosPortadorLVDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

import org.apache.commons.lang.StringUtils;

public class RequestCompraPedidoEcommerceDTO extends RequestLojaVirtualDTO {

    private static final long  serialVersionUID        = -2937639672922542680L;

    public Long                idPedido;

    public String              checksum;
    public String              hashSessao;

    public Integer             idBanco;
    public String              agencia;
    public String              conta;
    public Integer             idTipoCartao;
    public String              numeroCartao;
    public Integer             valor;
    public Integer             quantidade;
    public String              nomeFavorecido;
    public Integer             valorTaxaConveniencia;
    public Integer             idOperadora;
    public String              ddd;
    public String              celular;
    public Integer             idProduto;
    public Integer             idFormaPagamento;
    public String              cpfUsuario;

    public String              cpfFavorecido;
    public String              hashPedido;
    public String              compraRapida;
    public String              apelidoCartao;
    public String              latitude;
    public String              longitude;
    public String              cartaoDigitado;
    public String              apelidoCelular;
    public String              salvarObjetoCompra;
    /**
     * Created together with the object, so it is non-null unless reassigned, while dadosCelular
     * stays null until set.
     */
    public DadosPortadorLVDTO  dadosPortadorDTO        = new DadosPortadorLVDTO();

    public RequestCompraCelularDTO dadosCelular;
    public String              hash                   = "";

    /**
     * Returns cpfFavorecido whenever cpfUsuario is blank; otherwise returns
     * cpfUsuario as is. Gson reads the field directly and does not call this getter.
     */
    public String getCpfUsuario() {

        // The negated isNotBlank means blank: null, empty or whitespace only. For example,
        // cpfUsuario = "   " returns cpfFavorecido, which may itself be null, and "123" is
        // returned untrimmed.
        if (!StringUtils.isNotBlank(cpfUsuario))
            return cpfFavorecido;
        return cpfUsuario;
    }

}
