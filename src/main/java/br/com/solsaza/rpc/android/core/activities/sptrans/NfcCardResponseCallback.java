/*
 * Handles the reply to the card query (NfcResponse_164): it decodes the card with
 * AppConfig.readCard, rejects unknown card types and stores the card on the shared HomeSpTrans
 * state. It then either opens the purchase flow, when encostarMode is set, or starts a monthly or
 * regular recharge. Failures dismiss the dialog fragment and post an error dialog on the UI thread
 * through ShowErrorRunnable, CardNotRecognizedCallback or CardReadErrorCallback, and confirming
 * any of these disables NFC. The fields card, lastResponse and savedState written here are later
 * read by the recharge callbacks, so this step has to finish before sendRecharge or
 * sendMonthlyRecharge.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.os.Bundle;
import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_164;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class NfcCardResponseCallback extends DefaultCallback<NfcResponse_164> {

    final HomeSpTrans activity;

    NfcCardResponseCallback(HomeSpTrans activity) {
        super();
        this.activity = activity;
    }

    /**
     * Clears encostarMode before reporting, so a later successful read takes the recharge branch
     * unless the mode is set again. The dialog goes through runOnUiThread so it is shown on the UI
     * thread whichever thread delivered the error.
     */
    @Override
    public void onError(Throwable e, NfcResponse_164 lastResponse) {
        if (activity.dialogFragment != null)
            activity.dialogFragment.dismiss();
        activity.encostarMode = false;
        activity.runOnUiThread(new ShowErrorRunnable(this, e));
    }

    @Override
    public void onSuccess(NfcResponse_164 lastResponse) {
        super.onSuccess(lastResponse);
        try {
            if (lastResponse != null) {
                // readCard reports success through this one-element array, not through its return
                // value; a false retValor[0] is handled below as an unrecognized card.
                boolean[] retValor = new boolean[1];

                // The initial read passes null and 0 for the last two arguments; the recharge
                // callbacks later pass result.id and result.sequencial in those places.
                activity.card = AppConfig.getInstance().readCard(activity.app.getMifareCard(), lastResponse, retValor, null, 0);

                try {
                    // Rejects a failed read and the tipoCartao values 0 and -1. For example,
                    // retValor[0] true with tipoCartao 0 still shows the not-recognized dialog and
                    // returns before any state is saved.
                    if (!retValor[0] || activity.card.tipoCartao == 0 || activity.card.tipoCartao == -1) {
                        if (activity.dialogFragment != null)
                            activity.dialogFragment.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCardNotRecognizedError();
                            }

                        });

                        return;

                    } else {
                        Log.i("***** RPC *****", "[164Response] CARTÃO RECONHECIDO");
                    }

                } catch (Throwable t) {
                    // The error dialog is posted to the UI thread and the flow stops here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente),
                                    MessageType.ERROR, new CardReadErrorCallback(NfcCardResponseCallback.this));
                        }
                    });
                    Log.e("[HomeSpTrans]", "[criarConsultaChavesSPTransTask.onSuccess] Falha na consulta do cartão [NFC]", t);
                    t.printStackTrace();
                    return;
                }

                // The logical card number and card type are stored on the app object as strings;
                // setLastError receives the card number here.
                activity.app.setLastError(activity.card.numeroLogico + "");
                activity.app.setCardType(activity.card.tipoCartao + "");

                // sendCompatibilityAsync(true) is called on every successful read for as long as
                // the preference COMPATIBILIDADE__NFC__ATUALIZADA__1 is false.
                if (!activity.app.getAppPreferences().getBooleanPreference("COMPATIBILIDADE__NFC__ATUALIZADA__1")) {

                    activity.app.sendCompatibilityAsync(true);

                }

                // A new Bundle replaces any earlier savedState, so RECIBO and SEQUENCIAL from a
                // previous card do not carry over. The recharge callbacks add to this Bundle and
                // pass it to SaldoFragment or BalanceFragment.
                activity.savedState = new Bundle();
                activity.lastResponse = lastResponse;
                activity.savedState.putSerializable("INFOCARD", activity.card);

                // encostarMode selects the purchase flow and is cleared here, so the next read
                // goes to recharge unless the flag is set again.
                if (activity.encostarMode) {
                    activity.encostarMode = false;

                    Bundle args = new Bundle();
                    args.putString("NUMERO_BILHETE", activity.card.numeroLogico + "");
                    args.putInt("TIPO_BILHETE", activity.card.tipoCartao);
                    args.putBoolean("IS_BILHETE_BY_NFC", true);

                    // With a non-empty nomeUsuario the purchase fragment opens directly. Otherwise
                    // EntrarActivity starts with the same args plus PREVIEW_FRAGMENT set to
                    // CompraBaseFragment's simple name.
                    if (activity.app.getUserInitData().nomeUsuario != null && !activity.app.getUserInitData().nomeUsuario.equals("")) {

                        activity.showFragmentWithDialog(CompraBaseFragment.newInstance(activity.app.getApplicationType(), args));

                    } else {

                        args.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());

                        activity.startActivityClearTop(EntrarActivity.class, args);

                    }

                } else {

                    // A tipoTemporal of 1 sends the monthly recharge; any other value, including
                    // 0, sends the regular one.
                    if (activity.card.tipoTemporal == 1) {

                        activity.sendMonthlyRecharge();

                    } else {

                        activity.sendRecharge();
                    }

                }
            }

        } catch (Throwable t) {
            // Any other exception, such as one from the purchase or recharge calls above, goes
            // through onError, which dismisses the dialog and shows the mapped message.
            onError(t, lastResponse);
        }
    }

    /**
     * Runs on the UI thread, posted from onSuccess; confirming the dialog disables NFC and clears
     * encostarMode through CardNotRecognizedCallback.
     */
    void showCardNotRecognizedError() {
        DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_cartao_nao_reconhecido_tente_novamente),
                MessageType.ERROR, new CardNotRecognizedCallback(this));
    }

}
