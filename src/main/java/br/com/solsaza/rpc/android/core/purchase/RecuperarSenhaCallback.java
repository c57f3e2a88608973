/*
 * Callback for the password-recovery request of the waiting-email fragment. onStart calls
 * postUiUpdate and onFinish calls showWaitDialog on the activity. On success, status 0 shows the
 * sent-email message, whose confirm opens home through EmailEnviadoCallback. Other statuses show
 * the server's descricaoErro or a generic failure, and a null response shows the
 * server-unavailable message.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class RecuperarSenhaCallback extends DefaultCallback<UsuarioRecuperarSenhaResponse> {

    final WaitingEmailFragment fragment;

    RecuperarSenhaCallback(final WaitingEmailFragment fragment) { this.fragment = fragment; }

    @Override
    public void onError(final Throwable throwable, final UsuarioRecuperarSenhaResponse usuarioRecuperarSenhaResponse) {
        super.onError(throwable, usuarioRecuperarSenhaResponse);

        // Here the description is used when it is non-null and not exactly empty, so text of only
        // spaces is shown. onSuccess trims before testing.
        if (usuarioRecuperarSenhaResponse != null && usuarioRecuperarSenhaResponse.descricaoErro != null && !usuarioRecuperarSenhaResponse.descricaoErro.equals("")) {
            DialogUtil.showSimpleDialog(fragment.activity, usuarioRecuperarSenhaResponse.descricaoErro, MessageType.ERROR);
        } else {
            DialogUtil.showSimpleDialog(fragment.activity, fragment.getString(R.string.msg_falha_execucao), MessageType.ERROR);
        }
    }

    @Override
    public void onStart() {
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(final UsuarioRecuperarSenhaResponse usuarioRecuperarSenhaResponse) {
        super.onSuccess(usuarioRecuperarSenhaResponse);

        if (usuarioRecuperarSenhaResponse != null) {
            if (usuarioRecuperarSenhaResponse.statusTransacao == 0) {
                // Passing this lets EmailEnviadoCallback reach fragment.activity to open home.
                DialogUtil.showMessageDialog(fragment.activity
                        , fragment.getString(R.string.msg_email_enviado)
                        , MessageType.INFO
                        , new EmailEnviadoCallback(this)
                );
            } else {
                // A blank description after trimming counts as absent, so the generic failure
                // message is shown instead.
                if (usuarioRecuperarSenhaResponse.descricaoErro != null && !usuarioRecuperarSenhaResponse.descricaoErro.trim().equals("")) {
                    DialogUtil.showSimpleDialog(fragment.activity, usuarioRecuperarSenhaResponse.descricaoErro, MessageType.ERROR);
                } else {
                    DialogUtil.showSimpleDialog(fragment.activity, fragment.getString(R.string.msg_falha_execucao), MessageType.ERROR);
                }
            }
        } else {
            DialogUtil.showSimpleDialog(fragment.activity, fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }

}
