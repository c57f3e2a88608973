/*
 * Receives the product query made to repeat the last purchase. On success, and only while the
 * fragment is visible, it keeps the reply and restores the last purchase. Other statusTransacao
 * values log the user out, ask to restart or show the server message, and a communication error
 * shows an alert.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.SptransConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class RepeatPurchaseCallback extends DefaultCallback<SptransConsultaProdutoCompletoResponseDTO> {

    final TicketPurchaseFragment fragment;

    RepeatPurchaseCallback(TicketPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable error, SptransConsultaProdutoCompletoResponseDTO result) {
        new AlertDialog.Builder(fragment.getActivity()).setMessage("Erro de comunicação com o servidor")
                .setNeutralButton("OK", this::onDialogDismiss).show();
    }

    void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When steps is empty the bottom bar goes back to its first tab; otherwise the current
        // step stays on screen.
        if (fragment.steps.isEmpty()) {
            fragment.compraActivity.bottomNavigationBar.selectTab(0);
        }
    }

    @Override
    public void onFinish() {
        fragment.compraActivity.showWaitDialog();
    }

    @Override
    public void onStart() {
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onSuccess(SptransConsultaProdutoCompletoResponseDTO result) {
        // A reply that arrives after the fragment has left the screen is dropped, so nothing
        // touches its views or opens dialogs.
        if (fragment.isVisible()) {
            if (result.statusTransacao.intValue() == 0) {
                fragment.consultaProduto = result;
                fragment.restoreLastPurchase();
            } else if (result.statusTransacao.intValue() == 10) {
                // Status 10 ends the session: logout, the first tab, then EntrarActivity started
                // through startActivityClearTop.
                fragment.compraActivity.logout();
                fragment.compraActivity.bottomNavigationBar.selectTab(0);
                fragment.compraActivity.startActivityClearTop(EntrarActivity.class, null);
            } else if (result.statusTransacao.intValue() == 24) {
                DialogUtil.showDialogWithTitle(fragment.getActivity(), fragment.getString(R.string.msg_ops), fragment.getString(R.string.msg_precisamos_reiniciar), MessageType.ERROR,
                        new RestartCallback(RepeatPurchaseCallback.this));
            } else {
                // Any status other than 0, 10 or 24 shows the server's mensagem, and
                // ResetStepCallback handles the dismissal.
                DialogUtil.showMessageDialog(fragment.getActivity(), result.mensagem, MessageType.ERROR,
                        new ResetStepCallback(RepeatPurchaseCallback.this));
            }
        }
    }

    @Override
    public void onProgress(Integer... progress) {
        // Nothing to do here?
    }
}
