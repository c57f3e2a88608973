/*
 * Confirm action for the dialog shown when onError gets a response with a blank description.
 * Confirming hides the keyboard and finishes RestaurarSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaRetryOnFailure extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaRetryOnFailure(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.hideKeyboardAndFinish();
  }
}
