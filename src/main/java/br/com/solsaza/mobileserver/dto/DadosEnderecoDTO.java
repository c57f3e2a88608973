package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * Address part of the initialization reply; the app reads none of it.
 */
public class DadosEnderecoDTO implements Serializable {

}
