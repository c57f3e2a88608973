/*
 * Handles the confirm tap of the email dialog by checking the typed address. If it is valid, the
 * listener hides the keyboard, closes the dialog, shows a progress dialog stored on the owner
 * fragment, and sends an enviarEmail request whose reply is handled by EnviaEmailCallback. An
 * invalid address shows a warning and keeps the dialog open.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.solsaza.recarganfc.dto.config.EnviaEmailRequest;
import br.com.solsaza.recarganfc.dto.config.EnviaEmailResponse;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SolicitaEmailClickListener implements View.OnClickListener {

    final DialogShowListener parent;
    final EditText textField;
    final AlertDialog dialog;


    SolicitaEmailClickListener(DialogShowListener parent, EditText textField, AlertDialog alertDialog) {
        this.parent = parent;
        this.textField = textField;
        this.dialog = alertDialog;
    }


    @Override
    public void onClick(View view) {
        String email = this.textField.getText().toString();

        // Blank or whitespace-only input is ignored, and no message is shown.
        if (email.trim().length() > 0) {
            Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,}$");

            Matcher m = p.matcher(this.textField.getText());

            if (!m.find()) {
                br.com.solsaza.rpc.android.core.util.DialogUtil.showDialogWithTitle(this.parent.owner.getActivity(), this.parent.owner.getString(R.string.msg_atencao), "Email inv\u00e1lido.", MessageType.ERROR, new InvalidEmailCallback(this));
                return;
            }

            // Esconde o teclado
            InputMethodManager imm = (InputMethodManager) this.parent.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden while the field's window token is still valid, before the
            // dialog is dismissed.
            imm.hideSoftInputFromWindow(this.textField.getWindowToken(), 0);
            this.dialog.dismiss();

            // Stored on the owner so that EnviaEmailCallback can dismiss it on both error and
            // success.
            this.parent.owner.loadingDialog = AppConfig.getInstance().createProgressDialog(this.parent.owner.getActivity(), this.parent.owner.getString(R.string.msg_aguarde), this.parent.owner.getString(R.string.msg_aguarde_enviando_email));
            Drawable drawable = ResourcesCompat.getDrawable(this.parent.owner.getResources(), R.drawable.loading_rotate, null);
            this.parent.owner.loadingDialog.setIndeterminateDrawable(drawable);
            this.parent.owner.loadingDialog.show();

            EnviaEmailRequest enviaEmailRequest = new EnviaEmailRequest();

            enviaEmailRequest.setEmail(email.trim());
            enviaEmailRequest.setCodigoTerminal(SecurityRPC.gTC());
            enviaEmailRequest.setIdAplicacao(this.parent.owner.app.getApplicationType().getProductId());
            enviaEmailRequest.setSequencial(this.parent.owner.sequencial);

            // The request id is computed from the sequence number, so setSequencial has to run
            // first.
            enviaEmailRequest.id = RechargeMobile.gcc(enviaEmailRequest.getSequencial());

            this.parent.owner.app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/config/enviarEmail", enviaEmailRequest, EnviaEmailResponse.class, new EnviaEmailCallback(this));
        }
    }

}
