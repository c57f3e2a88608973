/*
 * Confirm action for the recovery success dialog. After the parent confirm handling runs, it sends
 * the user home, passing along the extras of the intent that started EsqueciSenhaActivity.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class EsqueciSenhaSuccessAction extends NoOpDialogCallback {
  final EsqueciSenhaCallback callback;

  EsqueciSenhaSuccessAction(EsqueciSenhaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    super.onConfirm();
    this.callback.activity.goToHome(this.callback.activity.getIntent().getExtras());
  }
}
