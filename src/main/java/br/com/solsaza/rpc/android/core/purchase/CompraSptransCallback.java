/*
 * Handles the product lookup response for the ticket purchase in TicketPurchaseFragment. Status 0
 * with at least one product stores the response on the fragment and calls loadProducts. Every
 * other outcome records a failed status and error message on the app, logs the purchase-order
 * analytics event, and either shows a dialog or sends the user to sign in. The dialog follow-ups
 * live in FidelidadeErrorCallback, RestartSptransCallback and ResetStepSptransCallback, which
 * reach the fragment through this object's fragment field.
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

import com.google.firebase.crash.FirebaseCrash;

final class CompraSptransCallback extends DefaultCallback<SptransConsultaProdutoCompletoResponseDTO> {

    final TicketPurchaseFragment fragment;

    CompraSptransCallback(TicketPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable error, SptransConsultaProdutoCompletoResponseDTO result) {
        // UI work happens only while the activity exists and is not finishing. Otherwise the
        // failure is only written to the crash log.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            String message = fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel);
            // The error's own message, when present, replaces the default server-unavailable text
            // in the dialog.
            if (error != null && error.getMessage() != null) {
                message = error.getMessage();
            }

            // The dialog and the analytics event happen for every error. With a null result the
            // displayed message is recorded as the error.
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            fragment.app.setErrorMessage(result != null ? "[" + result.statusTransacao + "] " + result.descricaoErro : message);
            fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

            new AlertDialog.Builder(fragment.getActivity()).setMessage(message).setNeutralButton("OK", this::onDialogDismiss).show();
        } else {
            FirebaseCrash.log(
                    "[CompraSpTransFragment.SptransConsultaProdutoCompletoResponseDTO.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * OK handler for the error dialog. When the fragment has no steps yet, it returns the bottom
     * navigation to tab 0.
     */
    void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.steps.isEmpty()) {
            fragment.compraActivity.bottomNavigationBar.selectTab(0);
        }
    }

    @Override
    public void onFinish() {
        // Here onFinish calls showWaitDialog and onStart calls postUiUpdate.
        // ConsultaProdutoCallback and PontosProximosCallback use the same pairing.
        fragment.compraActivity.showWaitDialog();
    }

    @Override
    public void onStart() {
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onSuccess(SptransConsultaProdutoCompletoResponseDTO result) {
        // Nothing happens when the fragment is not visible or the result is null. Unlike onError,
        // nothing is logged in that case.
        if (fragment.isVisible() && result != null) {
            // descricaoErro falls back to mensagem, so the error text recorded below is filled
            // even when the server sent only a message.
            if (result.descricaoErro == null && result.mensagem != null) {
                result.descricaoErro = result.mensagem;
            }

            // Status 0 is success, 10 logs the user out and opens EntrarActivity, and 24 offers a
            // restart. Any other value shows the server message.
            if (result.statusTransacao.intValue() == 0) {
                fragment.consultaProduto = result;

                // A status of 0 with an empty product list is still recorded as a failure and
                // shown with the fidelity-card error message.
                if (((SptransConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).listaProdutos.size() > 0) {
                    fragment.app.setStatus(fragment.getString(R.string.status_ok));
                    fragment.app.setErrorMessage(null);
                    fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

                    fragment.loadProducts();
                } else {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                    fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

                    DialogUtil.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.msg_erro_cartao_fidelidade), MessageType.ERROR,
                            new FidelidadeErrorCallback(CompraSptransCallback.this));
                }
            } else if (result.statusTransacao.intValue() == 10) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

                // Logs out, moves to tab 0 and starts EntrarActivity through
                // startActivityClearTop.
                fragment.compraActivity.logout();
                fragment.compraActivity.bottomNavigationBar.selectTab(0);
                fragment.compraActivity.startActivityClearTop(EntrarActivity.class, null);
            } else if (result.statusTransacao.intValue() == 24) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

                // Confirming this dialog restarts the app through RestartSptransCallback.
                DialogUtil.showDialogWithTitle(fragment.getActivity(), fragment.getString(R.string.msg_ops), fragment.getString(R.string.msg_precisamos_reiniciar), MessageType.ERROR,
                        new RestartSptransCallback(CompraSptransCallback.this));
            } else {
                // A missing or empty message is replaced so the dialog has text. The recorded
                // error still uses descricaoErro.
                if (result.mensagem == null || result.mensagem.isEmpty()) {
                    result.mensagem = fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel);
                }

                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());

                // Confirming returns to tab 0 only when the fragment has no steps.
                DialogUtil.showMessageDialog(fragment.getActivity(), result.mensagem, MessageType.ERROR, new ResetStepSptransCallback(CompraSptransCallback.this));
            }
        }
    }

    @Override
    public void onProgress(Integer... progress) {
        // Nothing to do here?
    }
}
