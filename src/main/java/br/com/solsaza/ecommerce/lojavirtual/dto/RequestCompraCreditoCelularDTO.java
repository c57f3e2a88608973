/*
 * Holds the fields of a phone-credit purchase request; every field is public and callers set them
 * directly.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto;

public class RequestCompraCreditoCelularDTO extends RequestLojaVirtualDTO {

    private static final long serialVersionUID = -4777663330932194290L;

    public String             celular;

    public String             ddd;

    public String             checksum;

    public String             nsuAutorizacao;

    public long               idRecarga;

    public int                produto;

    public int                qtde;

    public long               rede;

    public long               operadora;

    public long               versaoFilial;

    public long               versaoOperadoras;

    public long               formaPagamento;

    public long               grupoFormaPagamento;

    /**
     * This primitive hides the inherited Long codigoTerminal: it starts at 0, and code typed as
     * RequestLojaVirtualDTO reads the parent's field instead.
     */
    public long               codigoTerminal;

}
