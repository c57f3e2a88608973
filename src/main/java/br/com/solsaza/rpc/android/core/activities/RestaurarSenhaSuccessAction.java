/*
 * Confirm action for the dialog shown after the new password is accepted. It runs the parent
 * confirm handling and then calls openHome on the activity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestaurarSenhaSuccessAction extends NoOpDialogCallback {
  final RestaurarSenhaCallback callback;

  RestaurarSenhaSuccessAction(RestaurarSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    super.onConfirm();
    this.callback.activity.openHome();
  }
}
