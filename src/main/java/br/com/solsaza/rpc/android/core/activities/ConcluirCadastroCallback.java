/*
 * Dialog callback that, after the default confirm handling, asks the task's EntrarActivity to show
 * the finish-registration screen.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ConcluirCadastroCallback extends NoOpDialogCallback {

    final ValidarUsuarioTask task;

    ConcluirCadastroCallback(ValidarUsuarioTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        task.activity.showFinalizeRegistration();
    }
}
