/*
 * Request with session hash, checksum, ddd, numero and codigo on top of the base fields.
 */
package br.com.solsaza.ecommerce.lojavirtual.dto.request;

import br.com.solsaza.ecommerce.lojavirtual.dto.RequestLojaVirtualDTO;

import com.google.gson.Gson;

public class RequestConsultarConfiguracoesVendaCelularDTO extends RequestLojaVirtualDTO {

    public String hashSessao;

    public String checksum;

    public String ddd;

    public String numero;

    public int    codigo;

    /**
     * Prints sample JSON with ddd, numero, idAplicacao and codigoTerminal set; Gson includes
     * inherited fields, prints codigo as 0 and skips null fields.
     */
    public static void main(String[] args) {
        RequestConsultarConfiguracoesVendaCelularDTO dto = new RequestConsultarConfiguracoesVendaCelularDTO();
        dto.ddd = "11";
        dto.numero = "912345678";
        dto.idAplicacao = 4;
        dto.codigoTerminal = 321321321l;
        System.out.println(new Gson().toJson(dto));
    }
}
