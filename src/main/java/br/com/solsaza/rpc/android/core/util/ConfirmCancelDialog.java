package br.com.solsaza.rpc.android.core.util;

/**
 * Owner of ConfirmCancelListener; no message type shows a notice with a single Cancel button.
 */
final class ConfirmCancelDialog
{
}
