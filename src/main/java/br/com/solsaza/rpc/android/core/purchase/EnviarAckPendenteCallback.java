/*
 * Handles the server reply to an acknowledgement query and shows the result as a single
 * ackStatusLayout step with the back button hidden. The ack date and hour stored in preferences
 * are read first and used in every status text; afterwards the three STATUS_ACK_COMPRA keys are
 * removed. onFinish raises the wait dialog and onStart posts a UI update. onError shows a dialog
 * that only dismisses itself.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class EnviarAckPendenteCallback implements Callback<ResponseConsultaLojaVirtualDTO> {

    final BaseCelularPurchaseFragment fragment;

    EnviarAckPendenteCallback(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ResponseConsultaLojaVirtualDTO response) {

    }

    @Override
    public void onError(Throwable t, ResponseConsultaLojaVirtualDTO link) {
        // Unlike EnviarAckCallback, closing this error dialog does not change the bottom tab.
        if(!fragment.getActivity().isFinishing()) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel))
                    .setNeutralButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();
        }
        else{
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAckPedente.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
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
            // Date and hour must be read here, before the keys are removed at the end of this
            // branch, because every status text below formats them.
            String ackDate = fragment.ra.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_DATA");
            String ackHour = fragment.ra.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HORA");

            if(response.statusTransacao == 0) {
                // Only 5, 6 and the default case set the reported status and log the purchase
                // event; 1 and 4 only change the icon and the text.
                switch (response.idStatusPedido) {
                    case 1:
                        //Em pagamento
                        fragment.statusAckIcon.setImageResource(R.drawable.recarga_guardando_pagamento);
                        // The status 1 text takes idPedido, date and hour, while the status 4 text
                        // takes only date and hour.
                        fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_1, response.idPedido, ackDate, ackHour));
                        break;
                    case 4:
                        //Processamento
                        fragment.statusAckIcon.setImageResource(R.drawable.recarga_processamento);
                        fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_processando, ackDate, ackHour));
                        break;
                    case 5:
                        fragment.statusAckIcon.setImageResource(R.drawable.recarga_disponivel);
                        fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_5, response.idPedido, ackDate, ackHour));
                        // Status and error message are set before logEvent calls
                        // buildAnalyticsParams.
                        fragment.ra.setStatus(fragment.getString(R.string.status_ok));
                        fragment.ra.setErrorMessage(null);

                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());

                        break;
                    case 6:
                        fragment.statusAckIcon.setImageResource(R.drawable.recarga_pagamento);
                        fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_6, response.idPedido, ackDate, ackHour));
                        fragment.ra.setStatus(fragment.getString(R.string.status_ok));
                        fragment.ra.setErrorMessage(null);

                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());

                        break;
                    default:
                        //Falhou
                        fragment.statusAckIcon.setImageResource(R.drawable.recarga_erro);
                        // The failure case also writes mensagem_recarga_erro into
                        // creditDebitInfoText, and the error message reuses the exact text shown
                        // in ackStatusText.
                        fragment.creditDebitInfoText.setText(fragment.getString(R.string.mensagem_recarga_erro));
                        fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_outros, response.idPedido, ackDate, ackHour));
                        fragment.ra.setStatus(fragment.getString(R.string.status_nok));
                        fragment.ra.setErrorMessage(fragment.getString(R.string.status_compra_debito_credito_outros, response.idPedido, ackDate, ackHour));

                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_compra_efetuada), fragment.ra.buildAnalyticsParams());
                        break;
                }

                // A non-empty nickname adds a new phone to listaCelulares with no check for an
                // existing numeroCelular, unlike CriarCompraProdutoCallback.
                if (fragment.nickNameInput.getText().toString().length() > 0) {
                    UsuarioCelularDTO novoCelular = new UsuarioCelularDTO();

                    novoCelular.apelido = fragment.nickNameInput.getText().toString();

                    fragment.handleUserPhone(novoCelular);

                    fragment.ra.getUserInitData().listaCelulares.add(novoCelular);
                }
            }
            else{
                // Any non-zero statusTransacao shows the waiting icon and the processing text,
                // without touching status or analytics.
                fragment.statusAckIcon.setImageResource(R.drawable.recarga_guardando_pagamento);
                fragment.ackStatusText.setText(fragment.getString(R.string.status_compra_debito_credito_processando, ackDate, ackHour));
            }

            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            fragment.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");

            // This runs for every non-null reply: the step is appended, step 0 is shown and the
            // back button is hidden.
            fragment.addStep(new ViewSlider(fragment.ackStatusLayout));
            fragment.showStep(0);
            fragment.backButton.setVisibility(View.GONE);
        }
        else{
            // A null reply is only logged, and the preference keys stay in place.
            FirebaseCrash.log("[CompraBaseCelularFragment.enviarAckPedente.onSuccess] Resposta do servidor: NULL!!!");
        }
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }
}
