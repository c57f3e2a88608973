package br.com.solsaza.rpc.android.core.util;

/**
 * Owner of the amount dialog's listeners (EmptyClickListener, HideKeyboardCancelListener,
 * ShowMoneyDialogListener, ShowMoneyKeyboardRunnable); no message type asks for an amount.
 */
final class MoneyDialog
{
}
