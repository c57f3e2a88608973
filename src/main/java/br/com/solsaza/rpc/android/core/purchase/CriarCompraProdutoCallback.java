/*
 * Handles the server reply to a purchase request for the BaseCelularPurchaseFragment it holds,
 * reading and writing that fragment's views, request objects and step list directly. onFinish
 * raises the wait dialog and onStart re-enables the next button, and then onSuccess or onError
 * runs. onSuccess branches first on statusTransacao. For status 0 it then branches on the selected
 * payment group, which shows a summary step, a web authentication page, an SMS dialog or a capture
 * call. Many branches clear the three STATUS_ACK_COMPRA preference keys, and several send the user
 * back to the first bottom-navigation tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseTransacaoLojaVirtualDTO;
import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class CriarCompraProdutoCallback extends DefaultCallback<ResponseTransacaoLojaVirtualDTO> {

    /**
     * Fragment whose fields this callback reads and changes; CriarCompraRestartAppAction also
     * reaches the fragment through this field.
     */
    final BaseCelularPurchaseFragment fragment;

    CriarCompraProdutoCallback(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseTransacaoLojaVirtualDTO response) {
        // After the base handling, every onNext switches the bottom bar to tab 0.
        super.onNext(response);
        fragment.activity.bottomNavigationBar.selectTab(0);
    }

    @Override
    public void onError(Throwable t, ResponseTransacaoLojaVirtualDTO link) {
        // The dialog is shown only while the activity is not finishing; otherwise the failure is
        // only logged to FirebaseCrash and the user sees nothing.
        if (!fragment.getActivity().isFinishing()) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel))
                    .setNeutralButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();
        }
        else{
            FirebaseCrash.log("[CompraBaseCelularFragment.criarCompraProduto.onError] Falha na leitura do objeto getActivity [Activity is Finishing]");
        }
    }

    @Override
    public void onProgress(Integer... p) {

    }

    @Override
    public void onStart() {
        // The answer came: the next button is clickable again and the progress indicator shown in
        // onFinish is hidden.
        fragment.nextButton.setClickable(true);
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(ResponseTransacaoLojaVirtualDTO response) {

        if(response != null) {
            if (response.statusTransacao == 0) {
                //Continuar normalmente
                fragment.consultaRequest.tid = response.tid;
                fragment.consultaRequest.idPedido = response.idPedido;

                // pendingIndex ends up 1 only when enviouSms is 1, and 0 for any other value (for
                // example 2 gives 0); case 6 reads it to choose between the SMS dialog and
                // capturePedido.
                if (response.enviouSms == 1)
                    fragment.pendingIndex = response.enviouSms;
                else
                    fragment.pendingIndex = 0;

                // Only groups 3, 4, 5 and 6 are handled, and any other group goes straight to the
                // phone handling below. Each case does its UI work only while the activity is not
                // finishing.
                switch (fragment.formaPagamentoSelecionada.idGrupoFormaPagamento) {
                    case 3:

                        if (!fragment.getActivity().isFinishing()) {
                            fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());

                            fragment.boletoSummaryTitle.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                            fragment.boletoNumberText.setText(response.linhaDigitavelBoleto);
                            fragment.showView(fragment.boletoSummary);
                            fragment.addStep(new ViewSlider(fragment.boletoSummary));
                            fragment.showStep(fragment.currentStepIndex);
                            // Groups 3 and 5 clear the three ack preference keys at this point;
                            // groups 4 and 6 leave them in place.
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                        }
                        else{
                            FirebaseCrash.log("[CompraBaseCelularFragment][/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=3] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }

                        break;
                    case 4:
                        if (!fragment.getActivity().isFinishing()) {
                            fragment.creditDebitOrderText.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                            fragment.showView(fragment.debitWebLayout);
                            fragment.showStep(fragment.currentStepIndex);
                            // The wait dialog is raised before the authentication page starts
                            // loading with AppConfig's default parameters.
                            fragment.activity.showWaitDialog();

                            fragment.debitWebView.loadUrl(response.urlAutenticacao, AppConfig.getInstance().getDefaultParams(fragment.getActivity()));
                            // capturePending is set before timeoutRunnable is posted on the
                            // fragment's handler to run 300000 ms later, which is 5 minutes
                            // (300000 / 60000 = 5).
                            fragment.capturePending = true;
                            fragment.handler.postDelayed(fragment.timeoutRunnable, 300000L);
                        }
                        else{
                            FirebaseCrash.log("[CompraBaseCelularFragment][/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=4] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;
                    case 5:

                        if (!fragment.getActivity().isFinishing()) {
                            fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());

                            // The transfer dialog opens before the transfer summary step is added
                            // and shown.
                            fragment.showTransferDialog();

                            fragment.transferOrderTitle.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));

                            fragment.showView(fragment.transferSummary);
                            fragment.addStep(new ViewSlider(fragment.transferSummary));
                            fragment.showStep(fragment.currentStepIndex);
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                        }
                        else{
                            FirebaseCrash.log("[CompraBaseCelularFragment][/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=5] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;

                    case 6:

                        if (!fragment.getActivity().isFinishing()) {
                            fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());

                            fragment.creditDebitOrderText.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));

                            // With pendingIndex 1, the order number goes into the SMS text and the
                            // SMS dialog opens; with 0, capturePedido is called directly.
                            if (fragment.pendingIndex == 1) {
                                fragment.smsOrderText.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                                fragment.showSmsDialog();
                            } else {
                                fragment.capturePedido();
                            }
                        }
                        else{
                            FirebaseCrash.log("[CompraBaseCelularFragment][/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=6] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;
                }

                // This runs after the switch for any payment group, even when the activity was
                // finishing.
                if (fragment.phoneSelected) {
                    UsuarioCelularDTO novoCelular = new UsuarioCelularDTO();

                    // Nickname order is the typed nickname first, then request.apelidoCelular if
                    // it is non-null and non-empty, else the default string. For example, an empty
                    // input with apelidoCelular "" gives apelido_celular_default.
                    if (!fragment.nickNameInput.getText().toString().equals("")) {
                        novoCelular.apelido = fragment.nickNameInput.getText().toString();
                    } else {
                        if (fragment.request.apelidoCelular != null && !fragment.request.apelidoCelular.equals(""))
                            novoCelular.apelido = fragment.request.apelidoCelular;
                        else
                            novoCelular.apelido = fragment.getString(R.string.apelido_celular_default);
                    }

                    fragment.handleUserPhone(novoCelular);

                    // An empty list takes the new phone directly. Otherwise the phone is added
                    // only when no stored entry has an equal numeroCelular; a counter of 1 or more
                    // skips the add, so a listed number is not duplicated.
                    if (fragment.ra.getUserInitData().listaCelulares.size() == 0) {
                        fragment.ra.getUserInitData().listaCelulares.add(novoCelular);
                    } else {
                        int counter = 0;
                        for (UsuarioCelularDTO usuarioCelular : fragment.ra.getUserInitData().listaCelulares) {
                            if (novoCelular.numeroCelular.equals(usuarioCelular.numeroCelular))
                                counter++;
                        }

                        if (counter == 0)
                            fragment.ra.getUserInitData().listaCelulares.add(novoCelular);
                    }
                }
            } else if (response.statusTransacao == 10) {
                // Status 10 logs out, resets the bottom bar to tab 0 and opens EntrarActivity
                // through startActivityClearTop with a null second argument.
                fragment.activity.logout();
                fragment.activity.bottomNavigationBar.selectTab(0);

                fragment.activity.startActivityClearTop(EntrarActivity.class, null);

            }
            else if(response.statusTransacao == 24){
                // Status 24: confirming the dialog restarts the app through CriarCompraRestartAppAction.
                DialogUtil.showDialogWithTitle(fragment.getActivity(),
                        fragment.getString(R.string.msg_ops),
                        fragment.getString(R.string.msg_precisamos_reiniciar),
                        MessageType.ERROR, new CriarCompraRestartAppAction(this));
            }
            else if(response.statusTransacao == 15 || response.statusTransacao == 16) {

                // Statuses 15 and 16 clear the ack keys, show the server's own mensagem as an
                // error dialog and return to tab 0.
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                DialogUtil.showSimpleDialog(fragment.getActivity(), response.mensagem, MessageType.ERROR);
                fragment.activity.bottomNavigationBar.selectTab(0);
            }
            else {
                // Every other status clears the ack keys and shows mensagem, falling back to
                // erro_na_compra when mensagem is null or empty.
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");

                if(response.mensagem == null || response.mensagem.equals(""))
                    response.mensagem = fragment.getString(R.string.erro_na_compra);

                // In a quick purchase, OK returns to tab 0; otherwise OK calls onRetryPayment,
                // which goes back to the payment method step.
                if (fragment.quickPurchase) {

                    new AlertDialog.Builder(fragment.getActivity())
                            .setMessage(response.mensagem)
                            .setNeutralButton("OK", (dialog, which) -> fragment.activity.bottomNavigationBar.selectTab(0)).show();

                } else {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setMessage(response.mensagem)
                            .setNegativeButton("OK", (dialog, which) -> onRetryPayment(dialog, which))
                            .show();

                }
            }
        }
        else{
            // A null reply is only logged; no dialog or navigation follows.
            FirebaseCrash.log("[CompraBaseCelularFragment.criarCompraProduto.onSuccess] Resposta do servidor: NULL!!!");
        }
    }

    @Override
    public void onFinish() {
        // Runs as the request is handed off: the progress indicator shows until onStart.
        fragment.activity.showWaitDialog();
    }

    /**
     * Moves the flow back to the step holding paymentMethodLayout; dialog and which are not read.
     */
    void onRetryPayment(DialogInterface dialog, int which) {
        fragment.goToStepById(fragment.paymentMethodLayout);
    }
}
