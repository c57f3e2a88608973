/*
 * Handles the reply to the regular recharge request (NfcResponse_167). It checks the reply's
 * sequencial against the request sent, writes the card with AppConfig.writeCard, re-reads it and
 * shows SaldoFragment with the updated card and receipt. Each outcome is logged in the app's
 * transaction store under code 167, keyed by sequence number, and failures also save a status and
 * a result code. It depends on NfcCardResponseCallback having set activity.card, lastResponse and
 * savedState, and on recharge167Request holding the request being answered.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_167;
import br.com.solsaza.rpc.android.core.purchase.SaldoFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

final class RechargeResponseCallback extends DefaultCallback<NfcResponse_167> {

    final HomeSpTrans activity;

    RechargeResponseCallback(HomeSpTrans activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e, NfcResponse_167 lastResponse) {

        // With resumeRequested set, the mapped error message is shown and SaldoFragment opens only
        // after confirmation. Otherwise SaldoFragment opens at once with the savedState from the
        // card read.
        if (activity.resumeRequested) {
            DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), AppConfig.getInstance().getMensagemErro(e.getMessage()), MessageType.ERROR,
                    new RechargeCancelCallback(this));
        } else {
            SaldoFragment dialogFragment = SaldoFragment.newInstance(activity.savedState);
            activity.showFragmentWithDialog(dialogFragment);
        }

        // The failure is logged with status 99 and the request's sequence number only when a
        // response object came back; a null lastResponse leaves no log entry.
        if (lastResponse != null)
            activity.app.getTransactionStore().logTransaction(167, activity.recharge167Request.sequencial, "", 99, RechargeMobile.getC2());
    }

    @Override
    public void onSuccess(NfcResponse_167 result) {
        super.onSuccess(result);
        try {
            // pendingCount keeps the reply's sequence number, and every later store write in this
            // method uses it, including those in the catch block.
            activity.pendingCount = result.sequencial;

            // A reply for another sequence number is logged with status 99 and dropped without
            // writing the card. For example, reply 41 to request 42 is discarded this way.
            if (activity.pendingCount != activity.recharge167Request.sequencial) {
                activity.app.getTransactionStore().logTransaction(167, activity.pendingCount, "", 99, RechargeMobile.getC());
                return;
            }

            // writeCard combines the retorno of the card-read reply, kept in
            // activity.lastResponse, with this recharge reply; its return code selects one of the
            // three branches below.
            int retorno = AppConfig.getInstance().writeCard(activity.app.getMifareCard(), activity.lastResponse.retorno, result);

            // The value 999 shows SaldoFragment with activity.card as it was before the write and
            // saves no status. Any other non-zero code saves a status and a result code and pops
            // the back stack without showing a screen.
            if (retorno == 999) {

                activity.savedState.putSerializable("INFOCARD", activity.card);
                SaldoFragment dialogFragment = SaldoFragment.newInstance(activity.savedState);
                activity.showFragmentWithDialog(dialogFragment);

            } else if (retorno != 0) {

                activity.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), activity.pendingCount, retorno);

                activity.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), activity.pendingCount, RechargeMobile.getC());

                activity.getFragmentManager().popBackStack();

            } else {

                // Status 0 is saved before the re-read, so a failed re-read below still leaves the
                // write recorded.
                activity.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), activity.pendingCount, 0);
                // Gravado o saldo, pode obter recibo

                activity.statusText2 = result.id;
                // id and sequencial are passed to readCard here, whereas the initial read passed
                // null and 0.
                activity.attemptCount = result.sequencial;
                activity.pendingText = result.recibo;
                boolean[] retValor = new boolean[1];

                activity.card = AppConfig.getInstance().readCard(activity.app.getMifareCard(), activity.lastResponse, retValor, activity.statusText2, activity.attemptCount);

                // If the re-read fails, the method returns without showing a screen and skips the
                // final logTransaction.
                if (!retValor[0]) {
                    return;
                }
                activity.savedState.putSerializable("INFOCARD", activity.card);
                activity.savedState.putString("RECIBO", activity.pendingText);
                activity.savedState.putInt("SEQUENCIAL", activity.attemptCount);

                SaldoFragment dialogFragment = SaldoFragment.newInstance(activity.savedState);
                activity.showFragmentWithDialog(dialogFragment);

                // pendingText is cleared only after the receipt has been copied into savedState.
                activity.pendingText = null;
            }

            // Reached by the 999, other non-zero and 0 branches; retorno is the code returned by
            // writeCard.
            activity.app.getTransactionStore().logTransaction(167, activity.pendingCount, "", retorno, RechargeMobile.getC());

        } catch (Throwable t) {

            // Any exception saves status 99 with RechargeMobile.getC2() as the result code and
            // logs it. It then shows the error dialog or SaldoFragment under the same
            // resumeRequested rule as onError.
            if (activity.dialogFragment != null)
                activity.dialogFragment.dismiss();

            activity.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), activity.pendingCount, 99);

            activity.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), activity.pendingCount, RechargeMobile.getC2());

            activity.app.getTransactionStore().logTransaction(167, activity.pendingCount, "", 99, RechargeMobile.getC2());

            if (activity.resumeRequested) {
                DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_efetuar_a_recarga__tente_novamente),
                        MessageType.ERROR, new RechargeErrorCallback(this));
            } else {

                SaldoFragment dialogFragment = SaldoFragment.newInstance(activity.savedState);
                activity.showFragmentWithDialog(dialogFragment);
            }
        }
    }
}
