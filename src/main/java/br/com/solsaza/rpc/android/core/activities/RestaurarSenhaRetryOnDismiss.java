/*
 * Confirm action for the dialog shown on a nonzero status that carries a description. Confirming
 * hides the keyboard and finishes RestaurarSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaRetryOnDismiss extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaRetryOnDismiss(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.hideKeyboardAndFinish();
  }
}
