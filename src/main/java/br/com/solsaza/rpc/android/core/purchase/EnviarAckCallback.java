/*
 * Handles the server reply to an acknowledgement request and shows the outcome on the fragment's
 * credit/debit status step. onStart posts a UI update and onFinish does nothing, so no wait dialog
 * is raised here. onSuccess branches on statusTransacao and, for status 0, on idStatusPedido to
 * pick the status icon and message. Communication failures in onError end on the first
 * bottom-navigation tab through AckErrorDismissListener.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class EnviarAckCallback implements Callback<ResponseConsultaLojaVirtualDTO> {

    final BaseCelularPurchaseFragment fragment;

    EnviarAckCallback(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseConsultaLojaVirtualDTO response) {

    }

    @Override
    public void onError(Throwable t, ResponseConsultaLojaVirtualDTO link) {
        // The error dialog and its listener are created only while the activity is not finishing;
        // otherwise only a FirebaseCrash log entry is made.
        if (!fragment.getActivity().isFinishing()) {
            new AlertDialog.Builder(fragment.getActivity()).setMessage("Erro de comunica\u00e7\u00e3o com o servidor")
                    .setNeutralButton("OK", new AckErrorDismissListener(this))
                    .show();
        }
        else{
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAck.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    @Override
    public void onProgress(Integer... p) {

    }

    @Override
    public void onStart() {
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(ResponseConsultaLojaVirtualDTO response) {

        if(response != null) {
            if (response.statusTransacao == 0) {
                fragment.statusText.setText(response.statusPedido);
                fragment.creditDebitInfoText.setVisibility(View.VISIBLE);
                // Statuses 5 and 6 show the available icon, 1 shows the processing icon and
                // message, and 4 shows the processing icon while creditDebitInfoText keeps its
                // current text. Any other value shows the error icon and message.
                if (response.idStatusPedido == 5 || response.idStatusPedido == 6) {
                    fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_disponivel2);

                    // IS_CARTAO_CREDITO_SALVO is set to true only when salvaCartao equals "S"; a
                    // null or any other value leaves the preference untouched.
                    if(fragment.request.dadosPortadorDTO.salvaCartao != null
                            && fragment.request.dadosPortadorDTO.salvaCartao.equals("S")){
                        fragment.ra.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", true);
                    }
                    fragment.setupLayout();

                }
                else if (response.idStatusPedido == 1) {
                    fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_processamento);
                    fragment.creditDebitInfoText.setText(fragment.getString(R.string.mensagem_recarga_em_precessamento));
                }
                else if(response.idStatusPedido == 4){
                    fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_processamento);
                }
                else {
                    fragment.creditDebitStatusIcon.setImageResource(R.drawable.recarga_erro);
                    fragment.creditDebitInfoText.setText(fragment.getString(R.string.mensagem_recarga_erro));
                }

                // For status 0, the keys are cleared and ultimaFormaPagamento is recorded whatever
                // idStatusPedido was.
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");

                fragment.ra.getUserInitData().ultimaFormaPagamento = fragment.formaPagamentoSelecionada.idFormaPagamento;

                fragment.showView(fragment.creditDebitStatusLayout);
                fragment.showStep(fragment.currentStepIndex);
            } else if(response.statusTransacao == 15 || response.statusTransacao == 16) {
                DialogUtil.showSimpleDialog(fragment.getActivity(), response.mensagem, MessageType.ERROR);
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                fragment.activity.bottomNavigationBar.selectTab(0);
            }
            else{
                DialogUtil.showSimpleDialog(fragment.getActivity(), response.mensagem, MessageType.ERROR);
                fragment.activity.bottomNavigationBar.selectTab(0);
            }
        }
        else{
            // A null reply is only logged; the screen is left unchanged.
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAck.onSuccess] Resposta do servidor: NULL!!!");
        }
    }

    @Override
    public void onFinish() {

    }
}
