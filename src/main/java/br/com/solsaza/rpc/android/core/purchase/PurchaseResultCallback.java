/*
 * Handles the result of the order payment request made for CompraBaseFragment. It writes status,
 * error text and order data into the application object and drives the fragment's views directly
 * through its package-private fields. A response with statusTransacao 0 is routed by payment group
 * to the boleto, debit, transfer or credit screens, may register a default-nickname card, and logs
 * the purchase event. Status 10 logs the user out, 24 offers a restart through RestartAppCallback,
 * 15 and 16 show the server message, and any other status shows an error dialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseTransacaoLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class PurchaseResultCallback extends DefaultCallback<ResponseTransacaoLojaVirtualDTO> {

    /**
     * All UI and state changes go through this fragment. The callback reads and assigns its views,
     * flags and request objects directly.
     */
    final CompraBaseFragment fragment; // Outer class reference

    PurchaseResultCallback(final CompraBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onProgress(final Integer... values) {
        // Progress updates are ignored.
        ;
    }

    @Override
    public void onError(Throwable e, final ResponseTransacaoLojaVirtualDTO responseTransacaoLojaVirtualDTO) {
        // Verifica se existe Activity valida para efetuar as operacoes
        if (!fragment.getActivity().isFinishing()) {
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            // The error text has the form "[status] description". For example, status 7 with
            // descricaoErro "Recusado" becomes "[7] Recusado".
            fragment.app.setErrorMessage("[" + responseTransacaoLojaVirtualDTO.statusTransacao + "] " +
                    responseTransacaoLojaVirtualDTO.descricaoErro);

            // Envia o evento para o FireBase
            fragment.firebaseAnalytics.logEvent(
                    fragment.getString(R.string.fb_event_compra_efetuada),
                    fragment.app.buildAnalyticsParams());

            // Dialogo de Nok
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel))
                    .setNeutralButton("OK", ((dialog, which) -> dialog.dismiss())).show();
        } else {
            FirebaseCrash.log("[CompraBaseFragment.criarCompraProduto.onError] Falha na leitura do " +
                    "objeto getActivity [Activity is Finishing]");
        }
    }

    @Override
    public void onFinish() {
        fragment.compraActivity.showWaitDialog();
    }

    @Override
    public void onNext(final ResponseTransacaoLojaVirtualDTO result) {
        // After the default handling, the bottom navigation is reset to its first tab.
        super.onNext(result);
        fragment.compraActivity.bottomNavigationBar.selectTab(0); // resetando a opcao selecionada
    }

    @Override
    public void onStart() {
        // Makes the "next" button clickable again and asks the activity to refresh its UI.
        this.fragment.botaoProximo.setClickable(true);
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onSuccess(ResponseTransacaoLojaVirtualDTO response) {

        // Verifica se o objeto de resposta esta null
        if (response != null) {
            // Verifica se o processamento aconteceu com sucesso
            if (response.statusTransacao == 0) {

                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage(null);

                // Armazena o pay id
                if (response.idPedido != null) {
                    // The order id is stored through setPaymentType only when present, so a null
                    // idPedido leaves any earlier value in place.
                    fragment.app.setPaymentType(String.valueOf(response.idPedido));
                }

                // Recebe o TID para consulta
                fragment.requestConsulta.tid = response.tid;
                // Recebe o ID Pedido para consulta (mesmo que o PayID do aplicativo)
                fragment.requestConsulta.idPedido = response.idPedido;

                // Recebe a informacao se o aplicativo deve enviar o SMS
                if (response.enviouSms == 1) {
                    // enviouSms is normalized to 0 or 1. Any value other than 1, such as 2, is
                    // stored as 0. The credit branch below reads the normalized field.
                    fragment.enviouSms = response.enviouSms;
                } else {
                    fragment.enviouSms = 0;
                }

                // Exibe as telas de confirmacao de acordo com o tipo de pagamento
                switch (fragment.formaPagamentoSelecionada.idGrupoFormaPagamento) {

                    case 3: // BOLETO

                        // Verifica se existe Activity valida para efetuar as operacoes
                        if (!fragment.getActivity().isFinishing()) {
                            // Armazena o texto em uma variavel para reutilizacao
                            fragment.app.setExtraData(fragment.getString(R.string.tipo_pag_boleto));
                            // The boleto summary shows the order number and the digitable line.
                            // Its layout is appended as a new step, the current step is shown, and
                            // the three STATUS_ACK_COMPRA preferences are cleared.
                            fragment.tvTituloResumoBoleto.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                            fragment.tvResumoBoletoNumero.setText(response.linhaDigitavelBoleto);
                            fragment.showView(fragment.layoutResumoBoleto);
                            fragment.addStep(new ViewSlider(fragment.layoutResumoBoleto));
                            fragment.showStep(fragment.currentIndex);
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                        } else {
                            Log.e("CompraBaseFragment", "[/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=3] " +
                                    "Falha na leitura do objeto Activity [Activity is Finishing]");
                            FirebaseCrash.log("[CompraBaseFragment][/pedido/pagarPedido][onSuccess]" +
                                    "[idGrupoFormaPagamento=3] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;

                    case 4: // DEBITO

                        // Verifica se existe Activity valida para efetuar as operacoes
                        if (!fragment.getActivity().isFinishing()) {
                            // Armazena o texto em uma variavel para reutilizacao
                            fragment.app.setExtraData(fragment.getString(R.string.tipo_pag_debito));
                            fragment.tvStatusCreditoPedido.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                            // Debit shows the web payment layout at the current step without
                            // adding a new one.
                            fragment.showView(fragment.layoutPagamentoDebitoWeb);
                            fragment.showStep(fragment.currentIndex);
                            fragment.compraActivity.postUiUpdate();
                            // The bank authentication URL is loaded in the payment web view with
                            // AppConfig's default parameters.
                            fragment.webViewPagamento.loadUrl(response.urlAutenticacao, AppConfig.getInstance().getDefaultParams(fragment.getActivity()));
                            fragment.consultaAtiva = true;
                            // Marks a status query as active and schedules timeoutRunnable after
                            // 300000 ms, which is five minutes.
                            fragment.handler.postDelayed(fragment.timeoutRunnable, 300000L);
                        } else {
                            Log.e("CompraBaseFragment", "[/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=4] " +
                                    "Falha na leitura do objeto Activity [Activity is Finishing]");
                            FirebaseCrash.log("[CompraBaseFragment][/pedido/pagarPedido][onSuccess]" +
                                    "[idGrupoFormaPagamento=4] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;

                    case 5: // TRANSFERENCIA

                        // Verifica se existe Activity valida para efetuar as operacoes
                        if (!fragment.getActivity().isFinishing()) {
                            // Armazena o texto em uma variavel para reutilizacao
                            fragment.app.setExtraData(fragment.getString(R.string.tipo_pag_transferencia));
                            // The transfer dialog is shown first. Then the summary layout is
                            // filled, appended as a step and shown, and the acknowledgement
                            // preferences are cleared.
                            fragment.showTransferenciaDialog();
                            fragment.tvResumoTransfPedido.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                            fragment.showView(fragment.layoutResumoTransferencia);
                            fragment.addStep(new ViewSlider(fragment.layoutResumoTransferencia));
                            fragment.showStep(fragment.currentIndex);
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                            fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                        } else {
                            Log.e("CompraBaseFragment", "[/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=5] " +
                                    "Falha na leitura do objeto Activity [Activity is Finishing]");
                            FirebaseCrash.log("[CompraBaseFragment][/pedido/pagarPedido][onSuccess]" +
                                    "[idGrupoFormaPagamento=5] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;

                    case 6: // CREDITO

                        // Verifica se existe Activity valida para efetuar as operacoes
                        if (!fragment.getActivity().isFinishing()) {

                            // Armazena o texto em uma variavel para reutilizacao
                            fragment.app.setExtraData(fragment.getString(R.string.tipo_pag_credito));
                            fragment.tvStatusCreditoPedido.setText(fragment.getString(R.string.resumo_transferencia_pedido,
                                    response.idPedido));

                            // Verifica se deve consultar o status da compra
                            if (fragment.enviouSms == 1) {
                                fragment.tvResumoSmsPedido.setText(fragment.getString(R.string.resumo_transferencia_pedido, response.idPedido));
                                fragment.showSmsDialog();
                            } else {
                                fragment.consultarPedido();
                            }

                        } else {
                            Log.e("CompraBaseFragment", "[/pedido/pagarPedido][onSuccess][idGrupoFormaPagamento=6] " +
                                    "Falha na leitura do objeto Activity [Activity is Finishing]");
                            FirebaseCrash.log("[CompraBaseFragment][/pedido/pagarPedido][onSuccess]" +
                                    "[idGrupoFormaPagamento=6] Falha na leitura do objeto Activity [Activity is Finishing]");
                        }
                        break;

                }

                // Existe a necessidade de inserir um apelido padrao?
                if (fragment.apelidoPadrao) {
                    // Cria o objeto que sera inserido na lista
                    CartaoTransporteDTO c = new CartaoTransporteDTO();

                    // Verifica se o usuario digitou um apelido
                    if (!fragment.campoApelido.getText().toString().equals("")) {
                        c.apelido = fragment.campoApelido.getText().toString();
                    } else if (fragment.requestCompra.apelidoCartao != null
                            && !fragment.requestCompra.apelidoCartao.equals("")) {
                        c.apelido = fragment.requestCompra.apelidoCartao;
                    } else {
                        c.apelido = fragment.getString(R.string.apelido_bilhete_default);
                    }
                    // The card type is copied from the purchase request as text.
                    c.idTipoCartao = String.valueOf(fragment.requestCompra.idTipoCartao);
                    // The fragment is given the new card first, and then the card is appended to
                    // the user's card list.
                    fragment.onCartaoLoaded(c);

                    // Adiciona o objeto na lista de cartoes disponiveis pro usuario
                    fragment.app.getUserInitData().listaCartoes.add(c);
                } // FIM apelido padrao

                // Envia o evento para o FireBase
                fragment.firebaseAnalytics.logEvent(
                        fragment.getString(R.string.fb_event_compra_efetuada),
                        fragment.app.buildAnalyticsParams());


            } else if (response.statusTransacao == 10) {

                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + response.statusTransacao + "] " +
                        response.descricaoErro);
                // Envia o evento para o FireBase
                fragment.firebaseAnalytics.logEvent(
                        fragment.getString(R.string.fb_event_compra_efetuada),
                        fragment.app.buildAnalyticsParams());
                // Status 10: after recording the error, the user is logged out, the first tab is
                // selected and the login activity is started with clear-top.
                fragment.compraActivity.logout();
                fragment.compraActivity.bottomNavigationBar.selectTab(0);
                fragment.compraActivity.startActivityClearTop(EntrarActivity.class, null);
            } else if (response.statusTransacao == 24) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + response.statusTransacao + "] " + response.descricaoErro);
                // Envia o evento para o FireBase
                fragment.firebaseAnalytics.logEvent(
                        fragment.getString(R.string.fb_event_compra_efetuada),
                        fragment.app.buildAnalyticsParams()
                );
                // Status 24 shows an error dialog whose confirm action restarts the app. This
                // callback is passed along so RestartAppCallback can reach the fragment.
                DialogUtil.showDialogWithTitle(fragment.getActivity(),
                        fragment.getString(R.string.msg_ops),
                        fragment.getString(R.string.msg_precisamos_reiniciar),
                        MessageType.ERROR,
                        new RestartAppCallback(this));
            } else if ((response.statusTransacao == 15) || (response.statusTransacao == 16)) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + response.statusTransacao + "] " +
                        response.descricaoErro);

                // Envia o evento para o FireBase
                fragment.firebaseAnalytics.logEvent(
                        fragment.getString(R.string.fb_event_compra_efetuada),
                        fragment.app.buildAnalyticsParams());

                // Exibe o dialog de NOK quando o status da resposta é 15 ou 16
                fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                DialogUtil.showSimpleDialog(fragment.getActivity(), response.mensagem, MessageType.ERROR);
                fragment.compraActivity.bottomNavigationBar.selectTab(0);
            } else {

                // Verifica se existe Activity valida para efetuar as operacoes
                if (!fragment.getActivity().isFinishing()) {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage("[" + response.statusTransacao + "] " +
                            response.descricaoErro);

                    // Envia o evento para o FireBase
                    fragment.firebaseAnalytics.logEvent(
                            fragment.getString(R.string.fb_event_compra_efetuada),
                            fragment.app.buildAnalyticsParams());

                    // Remove o horario e o hash de confirmacao da compra
                    fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                    fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");

                    // A null or empty server message is replaced by the generic purchase-error
                    // text before the dialog is built.
                    if (response.mensagem == null || response.mensagem.equals("")) {
                        response.mensagem = fragment.getString(R.string.erro_na_compra);
                    }

                    // Quick purchase gets a neutral OK that returns to the first tab. The normal
                    // flow gets a negative OK that goes back to the payment method selection step.
                    if (fragment.compraRapida) {
                        // Neutral Button
                        new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(response.mensagem)
                                .setNeutralButton("OK", ((dialog, which) -> onRetryDismiss(dialog, which))).show();
                    } else {
                        // Dialogo de Nok
                        new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(response.mensagem)
                                .setNegativeButton("OK", ((dialog, which) -> onCancelClick(dialog, which))).show();
                    }
                } else {
                    FirebaseCrash.log("[CompraBaseFragment.criarCompraProduto.onSuccess] Invalid State");
                }
            }
        } else {
            // A null response is only recorded in the crash log, and no dialog or screen change
            // follows.
            FirebaseCrash.log("[CompraBaseFragment.criarCompraProduto.onSuccess] " +
                    "Resposta do servidor: NULL!!!");
        }
    }

    /**
     * Dismiss handler for quick purchases: it selects the first tab and ignores the dialog
     * arguments.
     */
    void onRetryDismiss(DialogInterface dialog, int which) {
        fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }

    /**
     * OK handler for the normal flow: it returns the purchase steps to the payment method
     * selection layout.
     */
    void onCancelClick(DialogInterface dialog, int which) {
        fragment.goToStepById(fragment.layoutSelFormaPagamento);
    }
}
