/*
 * Confirm action for the sign-on dialog shown on a nonzero status. It finishes Inicializacao and
 * then ends the whole process with System.exit(0).
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class SignOnErrorExitAction extends NoOpDialogCallback {
  final SignOnCallback callback;

  SignOnErrorExitAction(SignOnCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    this.callback.activity.finish();
    System.exit(0);
  }
}
