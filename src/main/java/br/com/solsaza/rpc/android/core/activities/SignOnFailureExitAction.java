/*
 * Confirm action for the dialog shown by the sign-on error callback. It finishes Inicializacao and
 * then ends the process with exit status zero.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class SignOnFailureExitAction extends NoOpDialogCallback {
  final SignOnCallback callback;

  SignOnFailureExitAction(SignOnCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.finish();
    System.exit(0);
  }
}
