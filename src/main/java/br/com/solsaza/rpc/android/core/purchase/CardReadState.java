/*
 * Lists the card-reading states that NfcReadDialogFragment.setReadState maps to dialog views.
 */
package br.com.solsaza.rpc.android.core.purchase;

public enum CardReadState
{
    ENCOSTAR,
    ENCOSTAR_OU_DIGITAR,
    AGUARDE,
    DESENCOSTAR,
    TESTE_APROXIME,
    TESTE_RETIRE
}
