/*
 * Confirm action for the dialog RestaurarSenhaCallback shows when onError gets a null response.
 * Confirming hides the keyboard and finishes RestaurarSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaRetryOnComm extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaRetryOnComm(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.hideKeyboardAndFinish();
  }
}
