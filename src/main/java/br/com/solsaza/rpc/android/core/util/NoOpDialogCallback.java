/*
 * DialogCallback whose three methods all do nothing, for dialogs whose click outcome is ignored.
 */
package br.com.solsaza.rpc.android.core.util;

public class NoOpDialogCallback implements DialogCallback
{

    @Override
    public void onConfirm()
    {

    }

    @Override
    public void onConfirmWithText(String text)
    {

    }

    @Override
    public void onConfirmWithResult(boolean result)
    {

    }
}
