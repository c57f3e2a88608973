package br.com.solsaza.ecommerce.za.dto;

import java.io.Serializable;

/**
 * One line of a Zona Azul statement; the app reads none of it.
 */
public class ExtratoTransacaoDTO implements Serializable {

}
