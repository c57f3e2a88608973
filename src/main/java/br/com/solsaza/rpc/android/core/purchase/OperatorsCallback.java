/*
 * Receives the operator list lookup for a BaseCelularPurchaseFragment. On status 0 the operators
 * are stored on the application object; otherwise one error dialog is shown. The message uses the
 * server's descricaoErro when present and falls back to resource strings, with a separate message
 * for a null reply. Start and finish only notify the activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarOperadorasDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class OperatorsCallback extends DefaultCallback<ResponseConsultarOperadorasDTO> {
    final BaseCelularPurchaseFragment fragment;

    OperatorsCallback(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        this.fragment.activity.showWaitDialog();
    }

    @Override
    public void onStart() {
        this.fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(ResponseConsultarOperadorasDTO response) {
        if (response != null) {
            if (response.statusTransacao.intValue() == 0) {
                this.fragment.ra.setOperators(response.operadoras);
            } else if (response.descricaoErro == null || response.descricaoErro.trim().equals("")) {
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_falha_execucao), MessageType.ERROR);
            } else {
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), response.descricaoErro, MessageType.ERROR);
            }
        } else {
            DialogUtil.showSimpleDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    @Override
    public void onError(Throwable th, ResponseConsultarOperadorasDTO responseLojaVirtualDTO) {
        // The superclass handler runs first, then a dialog always appears, with the server
        // description or the generic failure message.
        super.onError(th, responseLojaVirtualDTO);

        if (responseLojaVirtualDTO == null || responseLojaVirtualDTO.descricaoErro == null || responseLojaVirtualDTO.descricaoErro.equals("")) {
            DialogUtil.showSimpleDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_falha_execucao), MessageType.ERROR);
        } else {
            DialogUtil.showSimpleDialog(this.fragment.getActivity(), responseLojaVirtualDTO.descricaoErro, MessageType.ERROR);
        }
    }
}
