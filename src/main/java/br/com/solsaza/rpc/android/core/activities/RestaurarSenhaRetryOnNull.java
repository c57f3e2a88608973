/*
 * Confirm action for the dialog shown when onSuccess receives a null response. Confirming hides
 * the keyboard and finishes RestaurarSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaRetryOnNull extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaRetryOnNull(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.hideKeyboardAndFinish();
  }
}
