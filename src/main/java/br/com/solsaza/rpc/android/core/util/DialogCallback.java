/*
 * Callback interface that dialog handlers call with no value, with a text, or with a boolean
 * result.
 */
package br.com.solsaza.rpc.android.core.util;

public interface DialogCallback
{
    void onConfirm();

    void onConfirmWithText(String text);

    void onConfirmWithResult(boolean result);
}
