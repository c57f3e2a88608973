/*
 * Handles the server's reply to a purchase acknowledgement that carries order-consultation data.
 * It turns that reply into screen state on the owning CompraBaseFragment and into app-wide status,
 * error text, pending ticket and an analytics event. onSuccess branches first on statusTransacao
 * and then, when that is 0, on idStatusPedido. On that path it fills the fragment's status views
 * and clears the three STATUS_ACK_COMPRA_* preferences, which PedidoPendenteCallback also reads.
 * onError shows a blocking dialog and leaves the status bookkeeping to onErrorDialogClick, which
 * runs when the user taps OK. Every step reads or writes the fragment's fields, so its views,
 * requestCompra and formaPagamentoSelecionada must be set before a successful reply arrives.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Date;

final class AckCompraCallback implements Callback<ResponseConsultaLojaVirtualDTO> {
    /**
     * Fragment whose views, request objects and app reference every method here reads and writes;
     * the callback keeps no state of its own.
     */
    final CompraBaseFragment fragment;

    AckCompraCallback(CompraBaseFragment compraBaseFragment) {
        this.fragment = compraBaseFragment;
    }

    @Override
    public void onStart() {
        this.fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onProgress(Integer... numArr) {
    }

    /**
     * Left empty, so no wait dialog appears when this call ends; AckLojaVirtualCallback and
     * PedidoPendenteCallback call showWaitDialog here instead.
     */
    @Override
    public void onFinish() {
    }

    /**
     * Runs when the user taps OK on the communication-error dialog. It returns the navigation bar
     * to the first tab and records a failed purchase, using the server's own error when a response
     * body came with the error and a generic failure text otherwise.
     */
    void onErrorDialogClick(ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
        if (responseConsultaLojaVirtualDTO != null) {
            // descricaoErro is backfilled from mensagem so the stored text has content. For
            // example, statusTransacao 7 with only mensagem "X" stores "[7]X"; if both are null,
            // Java string concatenation stores "[7]null".
            if (responseConsultaLojaVirtualDTO.descricaoErro == null && responseConsultaLojaVirtualDTO.mensagem != null) {
                responseConsultaLojaVirtualDTO.descricaoErro = responseConsultaLojaVirtualDTO.mensagem;
            }
            this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
            this.fragment.app.setErrorMessage("[" + responseConsultaLojaVirtualDTO.statusTransacao + "]" + responseConsultaLojaVirtualDTO.descricaoErro);
            // The pending ticket is replaced only when the server sent an order id; otherwise the
            // previous ticket is left unchanged.
            if (responseConsultaLojaVirtualDTO.idPedido != null) {
                this.fragment.app.setPendingTicket(String.valueOf(responseConsultaLojaVirtualDTO.idPedido));
            }
            // The event name is the same for every outcome; the status and error just set are
            // recorded before the parameters are built.
            this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
            return;
        }
        // No response body came with the error, so a generic failure message stands in for the
        // server text.
        this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
        this.fragment.app.setErrorMessage(this.fragment.getString(R.string.msg_falha_execucao));
        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
    }

    @Override
    public void onSuccess(ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO) {
        // A null reply skips all of this and is only logged to crash reporting at the end, leaving
        // the screen unchanged.
        if (responseConsultaLojaVirtualDTO != null) {
            // statusTransacao is unboxed, so a non-null reply must carry it. A value of 0 leads to
            // the order-status display. 15 or 16 leads to an error dialog that also clears the
            // stored ack data. Any other value leads to an error dialog that leaves that data in
            // place.
            if (responseConsultaLojaVirtualDTO.statusTransacao.intValue() == 0) {
                // 0 is View.VISIBLE. The status image and info text are shown first, and the
                // processing branches below hide the image again with 8 (View.GONE).
                this.fragment.ivStatusDispositivos.setVisibility(0);
                this.fragment.tvResumoPagamentoStatus.setText(responseConsultaLojaVirtualDTO.statusPedido);
                this.fragment.tvStatusCreditoInfo.setVisibility(0);
                // idStatusPedido 5 and 6 are handled identically: status OK, error cleared, ticket
                // and analytics recorded, and the available-recharge image shown.
                if (responseConsultaLojaVirtualDTO.idStatusPedido.intValue() == 5 || responseConsultaLojaVirtualDTO.idStatusPedido.intValue() == 6) {
                    this.fragment.app.setStatus(this.fragment.getString(R.string.status_ok));
                    this.fragment.app.setErrorMessage(null);
                    if (responseConsultaLojaVirtualDTO.idPedido != null) {
                        this.fragment.app.setPendingTicket(String.valueOf(responseConsultaLojaVirtualDTO.idPedido));
                    }
                    this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_disponivel2);
                    // For BU products every branch shows the same text and device image; they
                    // differ only in whether the app is marked pending. Tracing the chain:
                    // cartaoDigitado "S" or "N" with NFC reported available sets pending, and "S"
                    // or "N" without NFC does not. Any other value falls into the third branch and
                    // never sets pending.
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
                        // Other products pick their text by time of day. The current time is
                        // formatted with the fragment's formatter, parsed as an integer and
                        // compared with the hora_mensagem_validacao_credito resource, so the
                        // formatter must produce digits only or parseInt throws
                        // NumberFormatException.
                        if (Integer.parseInt(this.fragment.formatHoraSegundos.format(new Date())) < this.fragment.getResources().getInteger(R.integer.hora_mensagem_validacao_credito)) {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_pre_hora_fechamento));
                        } else {
                            this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_pos_hora_fechamento));
                        }
                        // Here pending depends only on NFC availability; the image is the same
                        // either way.
                        if (AppConfig.getInstance().isNfcDisponivel()) {
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                            this.fragment.app.setPending(true);
                        } else {
                            this.fragment.ivStatusDispositivos.setImageResource(R.drawable.dispositivos_rpc);
                        }
                    }
                    // && binds tighter than ||, so the condition reads as (salvaCartao is "S") or
                    // (the saved-card flag is already true). Either one rewrites the flag and
                    // reloads products through carregarProdutos.
                    if (this.fragment.requestCompra.dadosPortadorDTO.salvaCartao != null && this.fragment.requestCompra.dadosPortadorDTO.salvaCartao.equals("S") || this.fragment.app.getAppPreferences().getBooleanPreference("IS_CARTAO_CREDITO_SALVO")) {
                        this.fragment.app.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", true);
                        this.fragment.carregarProdutos();
                    }
                } else if (responseConsultaLojaVirtualDTO.idStatusPedido.intValue() == 1) {
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_processamento);
                    this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_em_precessamento));
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                } else if (responseConsultaLojaVirtualDTO.idStatusPedido.intValue() == 4) {
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_processamento);
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                } else {
                    // Any other order status counts as a failed recharge and stores a fixed error
                    // text rather than the server's description.
                    this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                    this.fragment.app.setErrorMessage(this.fragment.getString(R.string.mensagem_recarga_erro));
                    if (responseConsultaLojaVirtualDTO.idPedido != null) {
                        this.fragment.app.setPendingTicket(String.valueOf(responseConsultaLojaVirtualDTO.idPedido));
                    }
                    this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                    this.fragment.ivStatusCreditoDebito.setImageResource(R.drawable.recarga_erro);
                    this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_erro));
                    this.fragment.ivStatusDispositivos.setVisibility(8);
                }
                // Reached for every idStatusPedido once statusTransacao is 0, so the stored ack
                // time, date and hash are cleared on this whole path.
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                // Remembers the payment method used, which requires formaPagamentoSelecionada to
                // be non-null.
                this.fragment.app.getUserInitData().ultimaFormaPagamento = this.fragment.formaPagamentoSelecionada.idFormaPagamento;
                // The status layout is made visible and the current step is shown again so the
                // result appears in place.
                this.fragment.showView(this.fragment.layoutStatusCreditoDebito);
                this.fragment.showStep(this.fragment.currentIndex);
            } else if (responseConsultaLojaVirtualDTO.statusTransacao.intValue() == 15 || responseConsultaLojaVirtualDTO.statusTransacao.intValue() == 16) {
                if (responseConsultaLojaVirtualDTO.descricaoErro == null && responseConsultaLojaVirtualDTO.mensagem != null) {
                    responseConsultaLojaVirtualDTO.descricaoErro = responseConsultaLojaVirtualDTO.mensagem;
                }
                // The dialog shows mensagem, while the stored error uses descricaoErro after the
                // backfill above, so the two can differ when the server sent a description.
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), responseConsultaLojaVirtualDTO.mensagem, MessageType.ERROR);
                this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                this.fragment.app.setErrorMessage("[" + responseConsultaLojaVirtualDTO.statusTransacao + "]" + responseConsultaLojaVirtualDTO.descricaoErro);
                if (responseConsultaLojaVirtualDTO.idPedido != null) {
                    this.fragment.app.setPendingTicket(String.valueOf(responseConsultaLojaVirtualDTO.idPedido));
                }
                this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
                this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
                // Only after the stored ack data is cleared is the user sent back to the first
                // tab.
                this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
            } else {
                // Same bookkeeping as the 15/16 case, but the STATUS_ACK_COMPRA_* keys are not
                // removed here, so they stay stored.
                if (responseConsultaLojaVirtualDTO.descricaoErro == null && responseConsultaLojaVirtualDTO.mensagem != null) {
                    responseConsultaLojaVirtualDTO.descricaoErro = responseConsultaLojaVirtualDTO.mensagem;
                }
                this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                this.fragment.app.setErrorMessage("[" + responseConsultaLojaVirtualDTO.statusTransacao + "]" + responseConsultaLojaVirtualDTO.descricaoErro);
                if (responseConsultaLojaVirtualDTO.idPedido != null) {
                    this.fragment.app.setPendingTicket(String.valueOf(responseConsultaLojaVirtualDTO.idPedido));
                }
                this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                DialogUtil.showSimpleDialog(this.fragment.getActivity(), responseConsultaLojaVirtualDTO.mensagem, MessageType.ERROR);
                this.fragment.compraActivity.bottomNavigationBar.selectTab(0);
            }
            return;
        }
        // Only reached when the reply is null; nothing on screen or in app status changes.
        FirebaseCrash.log("[CompraBaseFragment.enviarAck.onSuccess] Resposta do servidor: NULL!!!");
    }

    @Override
    public void onError(Throwable e, ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO) {
        // The dialog is only built while the hosting activity is not finishing. Otherwise a line
        // goes to crash reporting and no status is recorded at all, because onErrorDialogClick
        // never runs.
        if (!this.fragment.getActivity().isFinishing()) {
            // The response passed with the error is captured by the lambda so the OK handler can
            // use its fields.
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage("Erro de comunicação com o servidor")
                    .setNeutralButton("OK", (dialog, which) -> onErrorDialogClick(responseConsultaLojaVirtualDTO, dialog, which)).show();
            return;
        }
        FirebaseCrash.log("[CompraBaseFragment.enviarAck.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
    }

    @Override
    public void onNext(ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO) {
    }
}
