package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

/**
 * One pending acknowledgement of message 18; the app reads none of its content.
 */
public class FechamentoPendenciaAcks_18Response implements Serializable {

}
