package br.com.solsaza.mobileserver.dto;

import java.io.Serializable;

/**
 * Zona Azul part of the initialization reply; the app reads none of it.
 */
public class ZonaAzulInicializacao implements Serializable {

}
