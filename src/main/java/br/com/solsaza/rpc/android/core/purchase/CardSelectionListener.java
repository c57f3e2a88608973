/*
 * Callback for a chosen card number or a cancel, with a nickname getter.
 */
package br.com.solsaza.rpc.android.core.purchase;

public interface CardSelectionListener
{
    void onCardSelected(String numero);

    void onCancel();

    String getNickname();
}
