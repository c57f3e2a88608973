/*
 * Handles the reply to a consultation of a purchase whose acknowledgement was left pending,
 * showing the outcome on a dedicated status step of CompraBaseFragment. The date and time stored
 * under STATUS_ACK_COMPRA_DATA and STATUS_ACK_COMPRA_HORA are read first and formatted into the
 * status text. All three stored ack keys are removed afterwards. With statusTransacao 0,
 * idStatusPedido decides the image, text and app status; any other transaction status is shown as
 * still waiting.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class PedidoPendenteCallback implements Callback<ResponseConsultaLojaVirtualDTO> {
    final CompraBaseFragment fragment;

    PedidoPendenteCallback(CompraBaseFragment compraBaseFragment) {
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
        // Shows the activity's wait dialog once the call ends.
        this.fragment.compraActivity.showWaitDialog();
    }

    @Override
    public void onError(Throwable e, ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO) {
        // Unlike the ack callbacks, the failed status and analytics are recorded right away here,
        // and OK only dismisses the dialog. A finishing activity gets only the crash-report line.
        if (!this.fragment.getActivity().isFinishing()) {
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage(this.fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel)).setNeutralButton("OK", (dialog, which) -> dialog.dismiss()).show();
            this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
            this.fragment.app.setErrorMessage(this.fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel));
            this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
            return;
        }
        FirebaseCrash.log("[CompraBaseFragment.enviarAckPedente.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
    }

    @Override
    public void onSuccess(ResponseConsultaLojaVirtualDTO response) {
        if (response != null) {
            // Read before the keys are removed further down; removing them first would lose the
            // stored values shown in the messages.
            String data = this.fragment.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_DATA");
            String hora = this.fragment.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HORA");
            if (response.statusTransacao.intValue() == 0) {
                // The switch unboxes idStatusPedido, so a null value throws NullPointerException.
                // Cases 1 and 4 only update the image and text, 5 and 6 also record success, and
                // any other value records a failure.
                switch (response.idStatusPedido) {
                    case 1:
                        this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_guardando_pagamento);
                        this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_1, new Object[]{response.idPedido, data, hora}));
                        break;
                    case 4:
                        this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_processamento);
                        // The processing text takes only the date and time, without the order id.
                        this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_processando, new Object[]{data, hora}));
                        break;
                    case 5:
                        this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_disponivel);
                        this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_5, new Object[]{response.idPedido, data, hora}));
                        this.fragment.app.setStatus(this.fragment.getString(R.string.status_ok));
                        this.fragment.app.setErrorMessage(null);
                        if (response.idPedido != null) {
                            this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                        }
                        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                        break;
                    case 6:
                        this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_pagamento);
                        this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_6, new Object[]{response.idPedido, data, hora}));
                        this.fragment.app.setStatus(this.fragment.getString(R.string.status_ok));
                        this.fragment.app.setErrorMessage(null);
                        if (response.idPedido != null) {
                            this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                        }
                        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                        break;
                    default:
                        this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_erro);
                        // Only this failure case also writes tvStatusCreditoInfo, and it stores a
                        // fixed error text rather than the server's description.
                        this.fragment.tvStatusCreditoInfo.setText(this.fragment.getString(R.string.mensagem_recarga_erro));
                        this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_outros, new Object[]{response.idPedido, data, hora}));
                        this.fragment.app.setStatus(this.fragment.getString(R.string.status_nok));
                        this.fragment.app.setErrorMessage(this.fragment.getString(R.string.mensagem_recarga_erro));
                        if (response.idPedido != null) {
                            this.fragment.app.setPendingTicket(String.valueOf(response.idPedido));
                        }
                        this.fragment.firebaseAnalytics.logEvent(this.fragment.getString(R.string.fb_event_compra_efetuada), this.fragment.app.buildAnalyticsParams());
                        break;
                }
                // When the nickname field has text, a new transport-card entry with that nickname
                // and the request's card type goes to onCartaoLoaded and is appended to the user's
                // card list. This runs for every order status under statusTransacao 0, including
                // the failure case.
                if (this.fragment.campoApelido.getText().toString().length() > 0) {
                    CartaoTransporteDTO dto = new CartaoTransporteDTO();
                    dto.apelido = this.fragment.campoApelido.getText().toString();
                    dto.idTipoCartao = String.valueOf(this.fragment.requestCompra.idTipoCartao);
                    this.fragment.onCartaoLoaded(dto);
                    this.fragment.app.getUserInitData().listaCartoes.add(dto);
                }
            } else {
                // A nonzero transaction status sets no app status or analytics; it only shows the
                // waiting image and the processing text with date and time.
                this.fragment.ivStatusAck.setImageResource(R.drawable.recarga_guardando_pagamento);
                this.fragment.tvStatusAck.setText(this.fragment.getString(R.string.status_compra_debito_credito_processando, new Object[]{data, hora}));
            }
            // The pending ack has been answered, so its stored data is no longer needed
            this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            this.fragment.app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
            // The status layout is added as a new step, step 0 is shown, and the register back
            // button is hidden (8 is View.GONE).
            this.fragment.addStep(new ViewSlider(this.fragment.layoutStatusAck));
            this.fragment.showStep(0);
            this.fragment.registerBackButton.setVisibility(8);
            return;
        }
        // Only reached for a null reply; no step is added.
        FirebaseCrash.log("[CompraBaseFragment.enviarAckPedente.onSuccess] Resposta do servidor: NULL!!!");
    }

    @Override
    public void onNext(ResponseConsultaLojaVirtualDTO responseConsultaLojaVirtualDTO) {
    }
}
