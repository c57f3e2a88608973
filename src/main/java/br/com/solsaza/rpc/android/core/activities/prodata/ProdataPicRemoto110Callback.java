/*
 * Handles the reply to the 110 card request on HomeProData. On failure it hides the progress
 * dialog and shows the mapped error text. On success it copies three response fields onto the app,
 * decodes the external card number into cardData and runs RechargeMobile.lA once for each returned
 * application whose code is in the app's Prodata tables. Non-null results, keyed by application
 * code, go on through sendPicRemoto111; an exception or an empty result ends in a read-error
 * dialog whose confirm turns NFC off. The value set by setPending is what the 111 callback later
 * reads through isPending.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.domain.InfoRecargaProdata;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesChaveDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Response;

import java.util.LinkedHashMap;

final class ProdataPicRemoto110Callback extends DefaultCallback<ProdataPicRemoto_110Response> {

    final HomeProData homeProData;

    ProdataPicRemoto110Callback(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onError(Throwable throwable, ProdataPicRemoto_110Response response) {

        // The progress dialog may be null, so every dismiss in this class is guarded.
        if (homeProData.progressDialog2 != null) {
            homeProData.progressDialog2.dismiss();
        }

        // The throwable's message is mapped through AppConfig to the text shown to the user.
        String errorMessage = AppConfig.getInstance().getMensagemErro(throwable.getMessage());
        DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), errorMessage, MessageType.ERROR, new CardCommErrorCallback(this));
    }

    @Override
    public void onSuccess(ProdataPicRemoto_110Response response) {

        super.onSuccess(response);

        // These values live on the app so later steps, such as the 111 callback's isPending check,
        // can read them.
        homeProData.app.setPending(response.respostaMensagem.possuiListaRecarga);
        homeProData.app.setInstallment(response.respostaMensagem.codigoAplicacaoLista);
        homeProData.app.setInstallCount(response.respostaMensagem.valorRecarga);

        // enviar 111 com eventos
        InfoRecargaProdata recargaProdata;
        // The decoded card number is what the 111 callback copies into savedState and into the
        // purchase bundle.
        homeProData.cardData = StringUtils.getInstance().hexToString(response.respostaMensagem.numeroExternoCartao);

        // LinkedHashMap keeps applications in response order; a repeated application code keeps
        // its first position but takes the last value.
        LinkedHashMap<Short, InfoRecargaProdata> eventos = new LinkedHashMap<>();

        try {
            for (ProdataPicRemotoAplicacoesChaveDTO aplicacao : response.respostaMensagem.aplicacoes) {

                // Applications whose code has no entry in getProdataTables are skipped without
                // error.
                if (homeProData.app.getProdataTables().containsKey(aplicacao.codigoAplicacao)) {

                    // The shared buffer and the id are decoded from hex for each matching
                    // application and passed together with their byte lengths.
                    byte[] buffer = StringUtils.getInstance().hexToBytes(response.respostaMensagem.buffer);

                    recargaProdata = RechargeMobile.lA(homeProData.app.getMifareCard(), AppConfig.getInstance().getTagId(homeProData.app.getMifareCard()), SecurityRPC.gTC(),
                            buffer, buffer.length, aplicacao.codigoAplicacao, StringUtils.getInstance().hexToBytes(response.respostaMensagem.id),
                            StringUtils.getInstance().hexToBytes(response.respostaMensagem.id).length, response.respostaMensagem.sequencial);

                    if (recargaProdata != null) {
                        // The int code is cast to short for the key; a code outside the short
                        // range would land on a different key.
                        eventos.put((short) aplicacao.codigoAplicacao, recargaProdata);
                    }
                }
            }

        } catch (Throwable e) {
            // Any throwable from decoding or lA stops the whole loop, so no partial event map is
            // sent.
            e.printStackTrace();
            if (homeProData.progressDialog2 != null) {
                homeProData.progressDialog2.dismiss();
            }
            DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), homeProData.getString(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente), 
                    MessageType.ERROR, new ReadCardErrorCallback(this));
            return;
        }

        if (!eventos.isEmpty()) {

            // The progress dialog stays up here because the 111 request continues the flow; its
            // callback dismisses it on the error and status 75 paths.
            homeProData.sendPicRemoto111(eventos);

        } else {

            if (homeProData.progressDialog2 != null) {
                homeProData.progressDialog2.dismiss();
            }

            // No application produced data: this uses a different callback from the exception
            // case, though both disable NFC and clear encostarMode on confirm.
            DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), homeProData.getString(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente),
                    MessageType.ERROR, new ReadCardFallbackCallback(this));
        }

    }

} // END ProdataPicRemoto110Callback
