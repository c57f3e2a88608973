package br.com.solsaza.recarganfc.dto.config;

import java.io.Serializable;

/**
 * One notice of message 19; the app reads none of its content.
 */
public class ConsultaComunicadosComunicados_19Response implements Serializable {

}
