/*
 * Handles the server reply to a purchase acknowledgement started from a
 * BaseCelularPurchaseFragment. The reply becomes either status text, an icon and a layout
 * transition, or an error dialog followed by a switch to the first bottom-navigation tab. Every
 * change goes through the fragment it was built with, reading and writing that fragment's request,
 * ackRequest, consultaRequest and ackResponse fields directly. On a transaction status of 0 it
 * also clears the three STATUS_ACK_COMPRA_* preferences, copies the ack token into the query
 * request and records the payment method chosen. Status 15 or 16 clears the same preferences; any
 * other status clears none.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog.Builder;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseAckLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class AckCallback implements Callback<ResponseAckLojaVirtualDTO> {
    /**
     * Fragment that started the ack call; AckErrorDialogListener also reaches the fragment's
     * activity through this field.
     */
    final BaseCelularPurchaseFragment fragment;

    AckCallback(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // onFinish and onStart only delegate to the activity, and onProgress and onNext are empty,
        // so only start, finish, error and success have any effect.
        this.fragment.activity.showWaitDialog();

    }

    @Override
    public void onProgress(Integer... progress) {

    }

    @Override
    public void onStart() {
        this.fragment.activity.postUiUpdate();

    }

    @Override
    public void onError(Throwable error, ResponseAckLojaVirtualDTO data) {
        // The dialog is built only while the activity is not finishing; for a finishing activity
        // the failure is only logged to crash reporting and no tab change happens.
        if (!this.fragment.getActivity().isFinishing()) {
            // The OK button hands control to AckErrorDialogListener, which dismisses the dialog
            // and returns to tab 0.
            new Builder(this.fragment.getActivity()).setMessage("Erro de comunicação com o servidor").setNeutralButton("OK", new AckErrorDialogListener(this)).show();
        } else {
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAck.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    @Override
    public void onNext(ResponseAckLojaVirtualDTO data) {

    }

    @Override
    public void onSuccess(ResponseAckLojaVirtualDTO response) {

        // A null reply is only logged: no dialog, no preference cleanup and no tab change.
        if (response == null) {
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAck.onSuccess] Resposta do servidor: NULL!!!");
        } else if (response.statusTransacao.intValue() == 0) {
            this.fragment.statusText.setText(response.statusPedido);
            // 0 is View.VISIBLE.
            this.fragment.creditDebitInfoText.setVisibility(0);
            // Order status 5 or 6 shows the available icon, and the info text keeps whatever it
            // held before because no setText runs in this branch.
            if (response.idStatusPedido.intValue() == 5 || response.idStatusPedido.intValue() == 6) {
                this.fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_disponivel2);
                // The null check comes first so a card holder with no salvaCartao value skips the
                // flag instead of failing; only the exact value "S" records a saved credit card.
                if (this.fragment.request.dadosPortadorDTO.salvaCartao != null && this.fragment.request.dadosPortadorDTO.salvaCartao.equals("S")) {
                    this.fragment.ra.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", true);
                }
            } else {
                if (response.idStatusPedido.intValue() == 1) {
                    this.fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_processamento);

                    this.fragment.creditDebitInfoText.setText(this.fragment.getString(R.string.mensagem_recarga_em_precessamento));
                } else {
                    // Status 4 shares the processing icon of status 1 but leaves the info text
                    // unchanged; every other order id shows the error icon and the error message.
                    if (response.idStatusPedido.intValue() == 4) {
                        this.fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_processamento);
                    } else {
                        this.fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_erro);

                        this.fragment.creditDebitInfoText.setText(this.fragment.getString(R.string.mensagem_recarga_erro));
                    }
                }
            }
            // These hour, date and hash keys are removed once the server answers with transaction
            // status 0, whatever the order status turned out to be.
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");

            // Copia o token da requisicao de ack para a requisicao de consulta, se houver.
            if (this.fragment.ackRequest.token != null && !this.fragment.ackRequest.token.trim().equals("")) {
                this.fragment.consultaRequest.token = this.fragment.ackRequest.token;
            }

            // Atualiza o identificador do pedido no objeto response.
            if (this.fragment.consultaRequest.idPedido != null) {
                this.fragment.ackResponse.idPedido = this.fragment.consultaRequest.idPedido;
            }

            // Atualiza a referencia de response no fragment.
            this.fragment.ackResponse = response;

            // Registra a ultima forma de pagamento utilizada pelo usuario.
            this.fragment.ra.getUserInitData().ultimaFormaPagamento = this.fragment.formaPagamentoSelecionada.idFormaPagamento;

            // Executa a transicao de layout.
            this.fragment.showView(this.fragment.creditDebitStatusLayout);
            // showStep receives the unchanged currentStepIndex, so the step index does not advance
            // here.
            this.fragment.showStep(this.fragment.currentStepIndex);
        } else if (response.statusTransacao.intValue() == 15 || response.statusTransacao.intValue() == 16) {
            // Status 15 or 16 shows the server message, clears the same three preferences as
            // status 0 and returns to tab 0.
            DialogUtil.showSimpleDialog(this.fragment.getActivity(), response.mensagem, MessageType.ERROR);
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            this.fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
            this.fragment.activity.bottomNavigationBar.selectTab(0);
        } else {
            // Any other status shows the server message and returns to tab 0 but keeps the stored
            // STATUS_ACK_COMPRA_* values.
            DialogUtil.showSimpleDialog(this.fragment.getActivity(), response.mensagem, MessageType.ERROR);
            this.fragment.activity.bottomNavigationBar.selectTab(0);
        }
    }
}
