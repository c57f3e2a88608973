/*
 * Click handler for the forgot-password button. The recovery request is sent only when the
 * activity's email validation passes, so invalid input is never submitted.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.View;

final class EsqueciSenhaClickListener implements View.OnClickListener {
    final EsqueciSenhaActivity activity;

    EsqueciSenhaClickListener(EsqueciSenhaActivity esqueciSenhaActivity) {
        activity = esqueciSenhaActivity;
    }

    public void onClick(View view) {
        if (activity.validateEmail()) {
            activity.requestPasswordRecovery();
        }
    }
}
