/*
 * Confirm action for the dialog shown when onError gets a non-blank server description. Confirming
 * hides the keyboard and finishes RestaurarSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaRetryOnError extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaRetryOnError(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.hideKeyboardAndFinish();
  }
}
