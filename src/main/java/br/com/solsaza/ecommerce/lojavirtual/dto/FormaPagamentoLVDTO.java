package br.com.solsaza.ecommerce.lojavirtual.dto;

import java.io.Serializable;

/**
 * Payment form block of a store transaction request; the app fills none of it.
 */
public class FormaPagamentoLVDTO implements Serializable {

}
