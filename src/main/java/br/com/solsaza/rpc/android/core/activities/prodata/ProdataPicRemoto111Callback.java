/*
 * Handles the reply to the 111 request that follows the 110 read. An error or transaction status
 * 75 hides the progress dialog and shows an error dialog whose confirm turns NFC off. Otherwise
 * the response, card number and a chosen application code are stored on HomeProData, both in
 * fields and in the savedState bundle. In encostarMode the flow goes to a purchase for the read
 * card, or to login first. Otherwise it shows the balance screen, possibly after a no-value
 * message, or calls processRecargaResponse when the app has a pending recharge.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesResponseDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Response;

final class ProdataPicRemoto111Callback extends DefaultCallback<ProdataPicRemoto_111Response> {

    final HomeProData homeProData;

    ProdataPicRemoto111Callback(HomeProData homeProData) {
        this.homeProData = homeProData;
    }

    @Override
    public void onError(Throwable throwable, ProdataPicRemoto_111Response response) {

        if (homeProData.progressDialog2 != null) {
            homeProData.progressDialog2.dismiss();
        }

        // The throwable's message is mapped through AppConfig to the user-facing text, as in the
        // 110 callback.
        String errorMessage = AppConfig.getInstance().getMensagemErro(throwable.getMessage());
        DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), errorMessage, MessageType.ERROR, new ReadCard111ErrorCallback(this));
    }

    @Override
    public void onSuccess(ProdataPicRemoto_111Response response) {

        super.onSuccess(response);

        // Status 75 shows the blocked-card message and returns before anything is stored, so the
        // returned applications are ignored.
        if (response.respostaMensagem.statusTransacao == 75) {

            if (homeProData.progressDialog2 != null) {
                homeProData.progressDialog2.dismiss();
            }

            DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), homeProData.getString(R.string.msg_cartao_bloqueado),
                    MessageType.ERROR, new BlockedCardCallback(this));
            return;
        }

        // The full response is kept on the activity and also serialized into a fresh savedState,
        // which replaces any earlier bundle and feeds the balance fragment.
        homeProData.response111 = response;

        homeProData.savedState = new Bundle();
        homeProData.savedState.putSerializable("RECARGAPRODATA_111RESPONSE", response);
        homeProData.savedState.putString("NUMERO_CARTAO_EXTERNO", homeProData.cardData);

        // counter holds the chosen application code, not a count; it is reset first so the search
        // below can tell whether code 500 was found.
        homeProData.counter = 0;

        // With several applications, code 500 wins if present, otherwise the first listed one is
        // used: for codes 200 and 500 counter becomes 500, for 200 and 300 it becomes 200.
        if (response.respostaMensagem.aplicacoes.size() > 1) {

            for (ProdataPicRemotoAplicacoesResponseDTO aplicacao : response.respostaMensagem.aplicacoes) {
                if (500 == aplicacao.codigoAplicacao) {
                    homeProData.counter = 500;
                    break;
                }
            }

            if (homeProData.counter == 0) {
                homeProData.counter = response.respostaMensagem.aplicacoes.get(0).codigoAplicacao;
            }

        } else {
            // A single application is taken as is.
            homeProData.counter = response.respostaMensagem.aplicacoes.get(0).codigoAplicacao;
        }

        // Stored after the choice so savedState carries the final code.
        homeProData.savedState.putInt("CODIGO_APLICACAO_PRODATA", homeProData.counter);

        if (homeProData.encostarMode) {

            // Cleared before branching, so the next successful reply takes the balance path unless
            // the flag is set again.
            homeProData.encostarMode = false;
            Bundle bundle = new Bundle();
            bundle.putString("NUMERO_BILHETE", homeProData.cardData);
            bundle.putInt("CODIGO_APLICACAO_PRODATA", homeProData.counter);
            // IS_BILHETE_BY_NFC marks the card number in the bundle as coming from an NFC read.
            bundle.putBoolean("IS_BILHETE_BY_NFC", true);

            // Logged in means a non-null, non-empty nomeUsuario, the same test the tab listener
            // uses.
            if (homeProData.app.getUserInitData().nomeUsuario != null && !homeProData.app.getUserInitData().nomeUsuario.equals("")) {

                Fragment fragment = CompraBaseFragment.newInstance(homeProData.app.getApplicationType(), bundle);
                homeProData.showFragmentWithDialog(fragment);
                // Tab 1 is highlighted without calling the bar's selection listener.
                homeProData.bottomNavigationBar.selectTab(1, false);

            } else {

                // The same bundle, with PREVIEW_FRAGMENT added, goes to EntrarActivity, so the
                // card number and application code travel with the login request.
                bundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
                homeProData.startActivityClearTop(EntrarActivity.class, bundle);
            }

        } else {

            // Verifica se há valor de recarga
            if (!homeProData.app.isPending()) {

                // The balance fragment opens here only when the message is not shown. Confirming
                // the message opens it.
                if (homeProData.resumeRequested) {
                    // When resumeRequested is true the error dialog comes first and
                    // NoRechargeValueCallback opens the balance screen from the same savedState on
                    // confirm.
                    DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), homeProData.getString(R.string.msg_cartao_nao_possui_valor_para_recarga),
                            MessageType.ERROR, new NoRechargeValueCallback(this));
                } else {
                    // Without resumeRequested the balance screen opens at once, with no message.
                    ProdataBalanceFragment balanceFragment = ProdataBalanceFragment.newInstance(homeProData.savedState);
                    homeProData.showFragmentWithDialog(balanceFragment);
                }

            } else {
                // A pending recharge, as set from possuiListaRecarga in the 110 callback, is
                // handed to processRecargaResponse; the progress dialog is not dismissed here on
                // this path.
                homeProData.processRecargaResponse();
            }
        }
    }

} // END ProdataPicRemoto111Callback
