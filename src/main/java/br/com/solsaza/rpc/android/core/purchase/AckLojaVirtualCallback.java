/*
 * Handles the server's reply to the virtual-store acknowledgement. It updates the owning
 * CompraBaseFragment's status screen and the app's status, error text, pending ticket and
 * analytics much as AckCompraCallback does. When statusTransacao is 0 it also copies the
 * acknowledgement token into the follow-up consultation request and keeps the reply on the
 * fragment as respostaAck. Errors show a dialog whose OK button records a fixed
 * communication-failure status. onStart posts a UI refresh, and onFinish asks the activity for its
 * wait dialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseAckLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Date;

final class AckLojaVirtualCallback implements Callback<ResponseAckLojaVirtualDTO> {
    /**
     * Fragment shared with the other purchase callbacks; every read and write here goes through
     * its fields.
     */
    final CompraBaseFragment fragment;

    AckLojaVirtualCallback(CompraBaseFragment compraBaseFragment) {
        this.fragment = compraBaseFragment;
    }

    @Override
    public void onStart() {
        this.fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onProgress(Integer... numArr) {
    }

    @Override
    public void onFinish() {
        // Shows the activity's wait dialog when the call ends, as PedidoPendenteCallback also
        // does.
        this.fragment.compraActivity.showWaitDialog();
    }

    /**
     * Runs on OK in the error dialog. It ignores any response body, returns to the first tab and
     * records the communication-error string before logging the purchase event with that outcome.
     */
    void onErrorDialogClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
        this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
        this.fragment.app.setErrorMessage(this.fragment.getString(R.string.msg_erro_comunicacao_serv));
        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
    }

    @Override
    public void onError(Throwable e, ResponseAckLojaVirtualDTO responseAckLojaVirtualDTO) {
        // A finishing activity gets no dialog, only a crash-report line, so in that case no status
        // or analytics are recorded.
        if (!this.fragment.getActivity().isFinishing()) {
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage(this.fragment.getString(R.string.msg_erro_comunicacao_serv)).setNeutralButton("OK", (dialog, which) -> onErrorDialogClick(dialog, which)).show();
        } else {
            FirebaseCrash.log("[CompraBaseFragment.enviarAck.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    @Override
    public void onSuccess(ResponseAckLojaVirtualDTO response) {
        // A null reply only produces the crash log line at the end.
        if (response != null) {
            // Branching mirrors AckCompraCallback. The unboxed statusTransacao 0 shows the order
            // status, 15 or 16 shows an error and clears the stored ack data, and anything else
            // shows an error and keeps that data.
            if (response.statusTransacao.intValue() == 0) {
                this.fragment.ivStatusDispositivos.setVisibility(0);
                this.fragment.tvResumoPagamentoStatus.setText(response.statusPedido);
                this.fragment.tvStatusCreditoInfo.setVisibility(0);
                // idStatusPedido 5 and 6 share one success path: status OK, error cleared, ticket,
                // analytics and the available-recharge image.
                if (response.idStatusPedido.intValue() == 5 || response.idStatusPedido.intValue() == 6) {
                    this.fragment.app.setStatus(this.fragment.getString(R.string.status_ok));
                    this.fragment.app.setErrorMessage(null);
                    if (response.idPedido != null) {
                        this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                    }
                    this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_disponivel2);
                    // All five BU branches show the same text and image. Pending is set only when
                    // cartaoDigitado is "S" or "N" and NFC is reported available.
                    if (this.fragment.app.getApplicationType() == ProductType.BU) {
                        if (this.fragment.requestCompra.cartaoDigitado.equals("S") && AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc));
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                            this.fragment.app.setPending(true);
                        } else if (this.fragment.requestCompra.cartaoDigitado.equals("S") && !AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc));
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                        } else if (!this.fragment.requestCompra.cartaoDigitado.equals("N") || !AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc));
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                        } else if (AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc));
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                            this.fragment.app.setPending(true);
                        } else {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc));
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                        }
                    } else {
                        // Chooses the message by comparing the formatted current time, parsed as
                        // an int, with the hora_mensagem_validacao_credito resource; the formatter
                        // output must be numeric for parseInt to succeed.
                        if (Integer.parseInt(this.fragment.formatHoraSegundos.format(new Date())) < this.fragment.getResources().getInteger(R.integer.hora_mensagem_validacao_credito)) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_pre_hora_fechamento));
                        } else {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_pos_hora_fechamento));
                        }
                        if (AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                            this.fragment.app.setPending(true);
                        } else {
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                        }
                    }
                    // Only the request's salvaCartao decides here. An already stored
                    // IS_CARTAO_CREDITO_SALVO flag triggers nothing, and no product reload
                    // follows.
                    if (this.fragment.requestCompra.dadosPortadorDTO.salvaCartao != null && this.fragment.requestCompra.dadosPortadorDTO.salvaCartao.equals("S")) {
                        this.fragment.app.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", true);
                    }
                } else if (response.idStatusPedido.intValue() == 1) {
                    // Statuses 1 and 4 show the processing image and hide the device image; only 1
                    // sets an info text.
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_processamento);
                    this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_em_precessamento));
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                } else if (response.idStatusPedido.intValue() == 4) {
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_processamento);
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                } else {
                    // Other order statuses store the server's code and description. Because
                    // statusTransacao is 0 on this path, the text always starts with "[0]", and
                    // there is no backfill from mensagem, so a null descricaoErro yields
                    // "[0]null".
                    this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                    this.fragment.app.setErrorMessage("[" + response.statusTransacao + "]" + response.descricaoErro);
                    if (response.idPedido != null) {
                        this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                    }
                    this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_erro);
                    this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_erro));
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                }
                // Cleared for every idStatusPedido on this path.
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                // A non-blank token from the ack request is copied into the consultation request
                // so a later consultation reuses it. A null, empty or whitespace-only token leaves
                // requestConsulta.token as it was.
                if (!(this.fragment.requestAck.token == null || this.fragment.requestAck.token.trim().equals(""))) {
                    this.fragment.requestConsulta.token = this.fragment.requestAck.token;
                }
                if (this.fragment.requestConsulta.idPedido != null) {
                    this.fragment.respostaAck.idPedido = this.fragment.requestConsulta.idPedido;
                }
                // The whole reply becomes the fragment's respostaAck.
                this.fragment.respostaAck = response;
                // Remembers the payment method used; formaPagamentoSelecionada must be non-null
                // here.
                this.fragment.app.getUserInitData().ultimaFormaPagamento = this.fragment.formaPagamentoSelecionada.idFormaPagamento;
                this.fragment.showView(this.fragment.layoutStatusCreditoDebito);
                this.fragment.showStep(this.fragment.currentIndex);
            } else if (response.statusTransacao.intValue() == 15 || response.statusTransacao.intValue() == 16) {
                // descricaoErro is backfilled from mensagem so the stored text below has content.
                if (response.descricaoErro == null && response.mensagem != null) {
                    response.descricaoErro = response.mensagem;
                }
                this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                this.fragment.app.setErrorMessage("[" + response.statusTransacao + "]" + response.descricaoErro);
                if (response.idPedido != null) {
                    this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                }
                this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                // The dialog appears only after status, ticket and analytics are recorded, and it
                // shows mensagem rather than descricaoErro.
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), response.mensagem, MessageType.ERROR);
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
            } else {
                // Same bookkeeping as the 15/16 case, except the STATUS_ACK_COMPRA_* keys are not
                // removed.
                if (response.descricaoErro == null && response.mensagem != null) {
                    response.descricaoErro = response.mensagem;
                }
                this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                this.fragment.app.setErrorMessage("[" + response.statusTransacao + "]" + response.descricaoErro);
                if (response.idPedido != null) {
                    this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                }
                this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), response.mensagem, MessageType.ERROR);
                this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
            }
            return;
        }
        // Only reached for a null reply.
        FirebaseCrash.log("[CompraBaseFragment.enviarAck.onSuccess] Resposta do servidor: NULL!!!");
    }

    @Override
    public void onNext(ResponseAckLojaVirtualDTO responseAckLojaVirtualDTO) {
    }
}
