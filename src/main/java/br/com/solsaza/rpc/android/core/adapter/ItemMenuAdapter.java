/*
 * Menu entry data: title, icon resource id, link, a notification flag and a notification count
 * kept as a string. Constructors without a link set it to the empty string, and those without a
 * flag leave it false. No constructor sets the count, so it stays null until setQtdNotification is
 * called. MenuListAdapter reads the flag to choose the row type and shows the count as the badge
 * text.
 */
package br.com.solsaza.rpc.android.core.adapter;

public class ItemMenuAdapter {

    /**
     * Stored as text because it is set straight into the badge TextView.
     */
    private String qtdNotification;
    private String link;
    private boolean exibirNotificacao = false;
    /**
     * A drawable resource id, resolved by MenuListAdapter through ContextCompat.getDrawable.
     */
    private int icon;
    private String titulo;

    public ItemMenuAdapter(String Titulo, int icon) {
        this.titulo = Titulo;
        this.icon = icon;
        this.link = "";
    }

    public ItemMenuAdapter(String name, int icon, boolean showNotification) {
        this.titulo = name;
        this.icon = icon;
        this.exibirNotificacao = showNotification;
        this.link = "";
    }

    public ItemMenuAdapter(String Titulo, int icon, String link) {
        this.titulo = Titulo;
        this.icon = icon;
        this.link = link;
    }

    public ItemMenuAdapter(String Titulo, int icon, String link, boolean showNotification) {
        this.titulo = Titulo;
        this.icon = icon;
        this.exibirNotificacao = showNotification;
        this.link = link;
    }

    public int getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getQtdNotification() {
        return qtdNotification;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isExibirNotificacao() {
        return exibirNotificacao;
    }

    public void setExibirNotificacao(boolean exibirNotificacao) {
        this.exibirNotificacao = exibirNotificacao;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setQtdNotification(String qtdNotification) {
        this.qtdNotification = qtdNotification;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

}
