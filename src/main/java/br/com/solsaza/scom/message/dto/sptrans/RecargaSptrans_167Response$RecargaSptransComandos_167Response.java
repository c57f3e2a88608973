package br.com.solsaza.scom.message.dto.sptrans;

import java.io.Serializable;

/**
 * One card command of the message 167 reply; the app reads none of its content.
 */
public class RecargaSptrans_167Response$RecargaSptransComandos_167Response implements Serializable {

}
