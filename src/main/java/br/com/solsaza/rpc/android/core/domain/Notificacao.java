/*
 * Serializable message record holding two ids, title, subtitle, type, action, a read flag, text
 * and a date kept as a string. Every field is written through a setter, and every field except
 * cdNotificacao also has a getter.
 */
package br.com.solsaza.rpc.android.core.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; changing fields or
 * methods changes it and stops older serialized instances from being read.
 */
public class Notificacao implements Serializable {

    private long idNotificacao;
    /**
     * Written by setCdNotificacao and printed by toString, but it has no getter, so callers cannot
     * read it back.
     */
    private long cdNotificacao;
    private String titulo;
    private String subtitulo;
    private String tipo;
    private String acao;
    private boolean lida;

    private String mensagem;

    /**
     * Kept as plain text with no parsing or format check, so any string, null included, is stored
     * as given.
     */
    private String data;

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getTipo() {
        return tipo;
    }

    public String getAcao() {
        return acao;
    }

    public boolean isLida() {
        return lida;
    }

    public void setIdNotificacao(long idNotificacao) {
        this.idNotificacao = idNotificacao;
    }

    public void setCdNotificacao(long cdNotificacao) {
        this.cdNotificacao = cdNotificacao;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLida(boolean lida) {
        this.lida = lida;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public long getIdNotificacao() {
        return idNotificacao;
    }

    public String getData() {
        return data;
    }

    /**
     * String fields are wrapped in single quotes but data is not, so an unset titulo prints as
     * titulo='null' while an unset data prints as data=null.
     */
    @Override
    public String toString() {
        return "Notificacao{" +
                "idNotificacao=" + idNotificacao +
                ", cdNotificacao=" + cdNotificacao +
                ", titulo='" + titulo + '\'' +
                ", subtitulo='" + subtitulo + '\'' +
                ", tipo='" + tipo + '\'' +
                ", acao='" + acao + '\'' +
                ", lida=" + lida +
                ", mensagem='" + mensagem + '\'' +
                ", data=" + data +
                '}';
    }

}
