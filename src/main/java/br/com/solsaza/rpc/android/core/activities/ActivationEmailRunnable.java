/*
 * Runs on the UI thread after a user is created successfully. It moves the registration screen to
 * its final confirmation step and tells the user to check the email address they entered.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.text.Html;
import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class ActivationEmailRunnable implements Runnable {
    final CriarUsuarioCallback callback;

    ActivationEmailRunnable(CriarUsuarioCallback usuarioCallback) {
        callback = usuarioCallback;
    }

    @Override
    public void run() {
        // With no captured email nothing changes, and the form stays on its current step.
        if(callback.activity.email != null) {
            callback.activity.emailErrorMessage.setText(Html.fromHtml(new StringBuilder()
                    .append(callback.activity.getString(R.string.msg_acesse_seu_email_ativar_cadastro))
                    .append(" <b>").append(callback.activity.email).append("</b>")
                    .toString()));

            callback.activity.seventhBlock.setVisibility(View.GONE);
            // Step 8 is recorded, and both navigation buttons are disabled and hidden, because no
            // further step follows.
            callback.activity.currentStep = 8;

            callback.activity.nextButton.setClickable(false);
            callback.activity.backButton.setClickable(false);

            callback.activity.nextButton.setVisibility(View.GONE);
            callback.activity.backButton.setVisibility(View.GONE);

            callback.activity.eighthBlock.setVisibility(View.VISIBLE);
        }
    }
}
