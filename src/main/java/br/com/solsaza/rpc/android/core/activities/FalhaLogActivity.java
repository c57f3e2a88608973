package br.com.solsaza.rpc.android.core.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Activity que contém os eventos necessários para enviar os logs de falha por
 * email ou reiniciar a aplicação
 *
 */
public class FalhaLogActivity extends NfcBaseActivity {

    String message;

    /**
     * Exibe opção para envio do log do erro por email
     *
     * @param message Texto a ser enviado por email
     */
    public void showEmailDialog(final String message) {

        Builder builder = new Builder(this);
        // One intent is built here and filled later by the confirm listener, which also receives
        // the log text.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater factory = LayoutInflater.from(builder.getContext());
        // Inflated with a null parent because the dialog supplies the container, hence the lint
        // suppression.
        @SuppressLint("InflateParams") final View dialogView = factory
                .inflate(R.layout.solicita_email, null);
        builder.setView(dialogView);

        final EditText edtEmail = (EditText) dialogView
                .findViewById(R.id.edt_solicita_email_email);

        builder.setOnCancelListener(new FalhaLogDialogCancelListener(this));

        builder.setPositiveButton(getString(R.string.confirmar),
                new FalhaLogSendEmailListener(this, edtEmail, emailIntent, message));

        // Posted with a 50 ms delay, so the task runs after alertDialog.show() below has
        // completed.
        edtEmail.postDelayed(new FalhaLogShowKeyboardTask(this, builder, edtEmail), 50);

        AlertDialog alertDialog = builder.create();

        alertDialog
                .setTitle(getString(R.string.ponto_certo_bilhete_unico, getString(R.string.cartao)));
        alertDialog.setMessage(getString(R.string.informe_seu_email));

        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falha_log);

        TextView tvErrorDescription = (TextView) findViewById(R.id.tv_descricao_falha);

        // A saved crash text takes priority. The communication-failure text is read only when the
        // crash entry is the empty string.
        message = app.getAppPreferences().getStringPreference(getString(R.string.crash_save));

        if (message.equals("")) {
            message = app.getAppPreferences().getStringPreference(
                    app.getBaseContext().getString(
                            R.string.comunicao_server_save));
        }

        tvErrorDescription.setText(message);

        Button btResetApp = (Button) findViewById(R.id.btn_reiniciar_app);
        Button btEmail = (Button) findViewById(R.id.btn_enviar_email);

        btEmail.setOnClickListener(new FalhaLogEmailClickListener(this));

        btResetApp.setOnClickListener(new FalhaLogRestartClickListener(this));

    }
}
