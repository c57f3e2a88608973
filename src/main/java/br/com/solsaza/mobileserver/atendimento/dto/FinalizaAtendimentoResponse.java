package br.com.solsaza.mobileserver.atendimento.dto;

/**
 * Reply to closing an attendance; its arrival is all the app uses.
 */
public class FinalizaAtendimentoResponse {

}
