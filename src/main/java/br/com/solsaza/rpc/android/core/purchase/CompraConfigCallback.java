/*
 * Handles the reply to the phone-sale configuration query made by the purchase fragment. Most
 * outcomes record a status and error message on the fragment's ra object and log the compra-pedido
 * analytics event; the branch for unknown status codes only shows a dialog. A status-0 reply with
 * products is stored in the fragment and loaded through carregarConfiguracoes. An empty product
 * list, status 10, status 24 or a failed call ends in a dialog or a screen change instead. onStart
 * posts a UI update and onFinish shows the wait dialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class CompraConfigCallback extends DefaultCallback<ResponseConsultarConfiguracoesVendaCelularDTO> {
    final CompraCelularFragment fragment;

    CompraConfigCallback(CompraCelularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e, ResponseConsultarConfiguracoesVendaCelularDTO response) {
        // When the activity is gone or finishing, no dialog or analytics event is produced. Only
        // a crash-log line is written.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            String msg = fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel);

            if (e != null) {
                msg = e.getMessage();
            }

            fragment.ra.setStatus(fragment.getString(R.string.status_nok));
            fragment.ra.setErrorMessage(fragment.getString(R.string.msg_falha_execucao));
            fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                fragment.ra.buildAnalyticsParams());

            // The OK button routes through onDialogDismiss, which dismisses the dialog and may
            // also reset the bottom bar.
            new AlertDialog.Builder(fragment.getActivity()).setMessage(fragment.getString(R.string.msg_falha_execucao))
                .setNeutralButton("OK", (dialogInterface, i) -> {
                    onDialogDismiss(dialogInterface, i);
                })
                .show();
        } else {
            FirebaseCrash.log(
                "[CompraSpTransFragment.ResponseConsultarConfiguracoesVendaCelularDTO.onError]"
                    + " Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    @Override
    public void onStart() {
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(ResponseConsultarConfiguracoesVendaCelularDTO responseDTO) {
        // A reply that arrives while the fragment is not visible is ignored completely, with no
        // analytics event and no dialog.
        if (fragment.isVisible()) {
            if (responseDTO != null) {
                // descricaoErro falls back to mensagem, so the logged error text uses the server
                // message when only mensagem was filled.
                if (responseDTO.descricaoErro == null && responseDTO.mensagem != null) {
                    responseDTO.descricaoErro = responseDTO.mensagem;
                }

                if (responseDTO.statusTransacao == 0) {
                    // The reply is stored even when its product list turns out to be empty, and
                    // CardSelectClickListener later reads its card list from this field.
                    fragment.respostaConfiguracao = responseDTO;

                    //Verifica se servidor retornou alguma recarga
                    if (fragment.respostaConfiguracao.getListaProdutos().size() > 0) {
                        fragment.ra.setStatus(fragment.getString(R.string.status_ok));
                        fragment.ra.setErrorMessage(null);
                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                            fragment.ra.buildAnalyticsParams());
                        fragment.carregarConfiguracoes();
                    }
                    else {
                        fragment.ra.setStatus(fragment.getString(R.string.status_nok));
                        // The error text has the form "[status] description"; status 0 with
                        // description "x" gives "[0] x".
                        fragment.ra.setErrorMessage("[" + responseDTO.statusTransacao + "] " +
                            responseDTO.descricaoErro);

                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                            fragment.ra.buildAnalyticsParams());

                        // Confirming this dialog runs CompraErrorDialogListener, which switches
                        // the bottom bar to tab 0.
                        DialogUtil.showMessageDialog(fragment.getActivity(),
                            fragment.getString(R.string.msg_erro_celular),
                            MessageType.ERROR,
                            new CompraErrorDialogListener(this));
                    }
                } else if (responseDTO.statusTransacao == 10) {
                    fragment.ra.setStatus(fragment.getString(R.string.status_nok));
                    fragment.ra.setErrorMessage("[" + responseDTO.statusTransacao + "] " +
                        responseDTO.descricaoErro);
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                        fragment.ra.buildAnalyticsParams());

                    fragment.activity.logout();
                    fragment.activity.bottomNavigationBar.selectTab(0);
                    fragment.activity.startActivityClearTop(EntrarActivity.class, null);
                } else if (responseDTO.statusTransacao == 24) {
                    fragment.ra.setStatus(fragment.getString(R.string.status_nok));
                    fragment.ra.setErrorMessage("[" + responseDTO.statusTransacao + "] " +
                        responseDTO.descricaoErro);
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                        fragment.ra.buildAnalyticsParams());
                    // Confirming this dialog hands control to InicializacaoRedirect with this
                    // callback.
                    DialogUtil.showDialogWithTitle(fragment.getActivity(),
                        fragment.getString(R.string.msg_ops),
                        fragment.getString(R.string.msg_precisamos_reiniciar),
                        MessageType.ERROR,
                        new InicializacaoRedirect(this));
                } else {
                    // Unknown statuses show the server message, or the server-unavailable text
                    // when that message is null or empty; no analytics event is logged on this
                    // branch.
                    if (responseDTO.mensagem == null || responseDTO.mensagem.isEmpty()) {
                        responseDTO.mensagem = fragment.getString(
                            R.string.msg_comunicacao_com_servidor_nao_disponivel);
                    }

                    DialogUtil.showMessageDialog(fragment.getActivity(), responseDTO.mensagem,
                        MessageType.ERROR, new EmptyListCallback(this));
                }
            } else {
                // A null reply only records and logs the failure; no dialog is shown and the
                // screen is left as it is.
                fragment.ra.setStatus(fragment.getString(R.string.status_nok));
                fragment.ra.setErrorMessage(fragment.getString(R.string.msg_falha_execucao));
                fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido),
                    fragment.ra.buildAnalyticsParams());
            }
        }
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }

    @Override
    public void onProgress(Integer... viewIds) {
    }

    /**
     * Dismiss handler for the error dialog opened in onError; when the fragment has no steps
     * loaded, it also switches the bottom bar to tab 0.
     */
    void onDialogDismiss(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        if (fragment.steps.isEmpty()) {
            fragment.activity.bottomNavigationBar.selectTab(0);
        }
    }
}
