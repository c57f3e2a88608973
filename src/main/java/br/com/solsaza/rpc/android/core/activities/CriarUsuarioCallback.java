/*
 * Handles the server reply to the create-user request. An error shows a dialog. A success with a
 * non-zero status maps the code to a form step to return to and shows the server message. Status
 * zero hands off to ActivationEmailRunnable for the confirmation step.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.CriarUsuarioResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class CriarUsuarioCallback extends DefaultCallback<CriarUsuarioResponse> {

    final RegisterActivity activity;

    CriarUsuarioCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onError(Throwable throwable, CriarUsuarioResponse response) {
        super.onError(throwable, response);

        // Prefers the server's own error text. A null response or an empty description falls back
        // to the generic communication-unavailable message.
        if(response!=null&&response.descricaoErro!=null&&!response.descricaoErro.equals("")){
            DialogUtil.showSimpleDialog(activity,  response.descricaoErro, MessageType.ERROR);
        }
        else {
            DialogUtil.showSimpleDialog(activity,  activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    @Override
    public void onFinish() {
        activity.showWaitDialog();
    }

    @Override
    public void onStart() {
        activity.postUiUpdate();
    }

    @Override
    public void onSuccess(CriarUsuarioResponse response) {
        super.onSuccess(response);

        if (response != null) {
            if (response.statusTransacao != 0) {
                // Each known code picks the step the form jumps back to. Any other code stores -1,
                // which showFailure reads as "stay on the current step".
                switch (response.statusTransacao) {
                    case 10:
                        activity.pendingStep = 1;
                        break;
                    case 11:
                        activity.pendingStep = 6;
                        break;
                    case 12:
                        activity.pendingStep = 0;
                        break;
                    default:
                        activity.pendingStep = -1;
                }

                // The step change and the dialog touch views, so they are posted with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showFailure(response);
                    }
                });
            } else {
                activity.runOnUiThread(new ActivationEmailRunnable(this));
            }
        } else {
            DialogUtil.showSimpleDialog(activity, activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    /**
     * Reads pendingStep, so it must run after onSuccess has set it. For example, status 11 stores
     * 6, this calls setStep(6), then shows the error dialog.
     */
    void showFailure(CriarUsuarioResponse response) {
        if(activity.pendingStep != -1){
            activity.setStep(activity.pendingStep);
        }
        DialogUtil.showSimpleDialog(activity,  response.descricaoErro, MessageType.ERROR);
    }
}
