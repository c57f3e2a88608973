/*
 * Order-creation request with bank, card, amount, payment and location fields, all null until set.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

public class RequestGeraPedidoEcommerceDTO extends RequestLojaVirtualDTO{
    public Integer idBanco;
    public String agencia;
    public String conta;
    public Integer idTipoCartao;
    /**
     * Card number is a Long here, unlike the String numeroCartao in the purchase request.
     */
    public Long numeroCartao;
    public String nomeFavorecido;
    public Integer valorTaxaConveniencia;
    public Integer cartaoDigitado;
    public Integer idProduto;
    public Integer valor;
    public Integer quantidade;
    public Integer idFormaPagamento;
    public Integer salvarCartaoTransporte;
    /**
     * Coordinates are Double here, where the purchase request stores them as String.
     */
    public Double latitude;
    public Double longitude;
    public String checksum;
    public String hashSessao;
    public String hashPedido;

}
