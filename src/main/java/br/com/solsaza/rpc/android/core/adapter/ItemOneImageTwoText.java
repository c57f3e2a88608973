/*
 * Holds a title and an auxiliary title, both null until their setters are called.
 */
package br.com.solsaza.rpc.android.core.adapter;

public class ItemOneImageTwoText {

    private String titulo;
    private String tituloAux;

    public String getTitulo() {
        return titulo;
    }

    public String getTituloAux() {
        return tituloAux;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setTituloAux(String tituloAux) {
        this.tituloAux = tituloAux;
    }
}
