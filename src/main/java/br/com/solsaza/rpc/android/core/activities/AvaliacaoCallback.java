/*
 * Reacts to the result of an Avaliacao request started from Inicializacao. A zero statusTransacao
 * ends silently, while an error, a nonzero status or a missing response becomes an error dialog on
 * that activity. The server description is shown when present, otherwise a localized fallback
 * string.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.mobileserver.dto.AvaliacaoResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class AvaliacaoCallback extends DefaultCallback<AvaliacaoResponse> {
    final Inicializacao activity;

    AvaliacaoCallback(Inicializacao activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t, AvaliacaoResponse response) {
        super.onError(t, response);
        // A null response or an exactly empty description falls back to msg_falha_execucao. A
        // description of only spaces is not caught by this test and is shown as is.
        if (response == null || response.descricaoErro == null
                || response.descricaoErro.equals("")) {
            DialogUtil.showSimpleDialog(activity,
                    activity.getString(R.string.msg_falha_execucao),
                    MessageType.ERROR);
        } else {
            DialogUtil.showSimpleDialog(activity,
                    response.descricaoErro, MessageType.ERROR);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(AvaliacaoResponse response) {
        if (response != null) {
            // Zero is the only status that shows nothing. For example, status 3 with a blank
            // description shows msg_falha_execucao.
            if (response.statusTransacao == 0) {
                return;
            } else {
                if (response.descricaoErro == null || response.descricaoErro.trim().equals("")) {
                    DialogUtil.showSimpleDialog(activity,
                            activity.getString(R.string.msg_falha_execucao),
                            MessageType.ERROR);
                } else {
                    DialogUtil.showSimpleDialog(activity,
                            response.descricaoErro, MessageType.ERROR);
                }
            }
        } else {
            // A null response takes the server-unavailable message rather than the generic failure
            // text used for errors.
            DialogUtil.showSimpleDialog(activity, activity.getString(
                    R.string.msg_comunicacao_com_servidor_nao_disponivel),
                    MessageType.ERROR);
        }
    }

    @Override
    public void onFinish() {

    }
}
