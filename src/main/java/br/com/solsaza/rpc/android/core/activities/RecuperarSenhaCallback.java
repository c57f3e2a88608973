/*
 * Handles the server reply to a password recovery request. Failures show the server's error text
 * when present and a generic message otherwise. Status zero shows an email-sent info dialog whose
 * confirmation opens the home screen.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class RecuperarSenhaCallback extends DefaultCallback<UsuarioRecuperarSenhaResponse> {

    final RegisterActivity activity;

    RecuperarSenhaCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    public void onError(Throwable throwable, UsuarioRecuperarSenhaResponse response) {
        super.onError(throwable, response);

        // A null response or an empty description falls back to the generic execution-failure
        // text.
        if(response!= null && response.descricaoErro !=null && !response.descricaoErro.equals("")){
            DialogUtil.showSimpleDialog(activity,  response.descricaoErro, MessageType.ERROR);
        }
        else {
            DialogUtil.showSimpleDialog(activity,  activity.getString(R.string.msg_falha_execucao), MessageType.ERROR);
        }
    }

    public void onFinish() {
        activity.showWaitDialog();
    }

    public void onStart() {
        activity.postUiUpdate();
    }

    public void onSuccess(UsuarioRecuperarSenhaResponse response) {
        super.onSuccess(response);

        if (response != null) {
            if (response.statusTransacao != 0) {
                // Unlike onError, this check trims first, so a whitespace-only description also
                // falls back to the generic text.
                if (response.descricaoErro != null && !response.descricaoErro.trim().equals("")) {
                    DialogUtil.showSimpleDialog(activity, response.descricaoErro, MessageType.ERROR);
                } else {
                    DialogUtil.showSimpleDialog(activity,  activity.getString(R.string.msg_falha_execucao), MessageType.ERROR);
                }
            } else {
                DialogUtil.showMessageDialog(activity, activity.getString(R.string.msg_email_enviado), MessageType.INFO, new RecuperarSenhaDialogCallback(this));
            }
        } else {
            // A null response is reported as the server being unreachable.
            DialogUtil.showSimpleDialog(activity,  activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }
}
