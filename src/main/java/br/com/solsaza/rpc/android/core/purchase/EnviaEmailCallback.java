/*
 * Handles the server reply to the request that emails the receipt. Each path first closes the
 * loading dialog kept on the owner fragment, which is reached through the listener chain. A thrown
 * error shows a titled error message, a reply with a nonzero statusTransacao shows the server's
 * descricaoErro, and status 0 shows the email-sent confirmation.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.recarganfc.dto.config.EnviaEmailResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class EnviaEmailCallback extends DefaultCallback<EnviaEmailResponse> {

    final SolicitaEmailClickListener parent;


    EnviaEmailCallback(SolicitaEmailClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onError(Throwable throwable, EnviaEmailResponse enviaEmailResponse) {
        if (this.parent.parent.owner.loadingDialog != null)
            this.parent.parent.owner.loadingDialog.dismiss();

        // The throwable's message is turned into display text through AppConfig's error lookup.
        String descricaoErro = br.com.solsaza.rpc.android.core.util.AppConfig.getInstance().getMensagemErro(throwable.getMessage());

        br.com.solsaza.rpc.android.core.util.DialogUtil.showDialogWithTitle(this.parent.parent.owner.getActivity(), this.parent.parent.owner.getString(R.string.msg_atencao), descricaoErro, br.com.solsaza.rpc.android.core.util.MessageType.ERROR, new EnviaEmailRetryCallback(this));
    }


    @Override
    public void onSuccess(EnviaEmailResponse enviaEmailResponse) {
        super.onSuccess(enviaEmailResponse);

        this.parent.parent.owner.loadingDialog.dismiss();

        // Zero means the email was accepted; any other value, for example 3, shows the reply's own
        // error description and stops here.
        if (enviaEmailResponse.statusTransacao != 0) {
            // Erro
            DialogUtil.showMessageDialog(this.parent.parent.owner.getActivity(), enviaEmailResponse.descricaoErro, MessageType.ERROR, new EnviaEmailErrorCallback(this));
            return;
        }

        DialogUtil.showDialogWithTitle(this.parent.parent.owner.getActivity(), this.parent.parent.owner.getString(R.string.msg_atencao), this.parent.parent.owner.getString(R.string.email_enviado_com_sucesso), MessageType.ERROR, new EmailSentCallback(this));
    }

}
