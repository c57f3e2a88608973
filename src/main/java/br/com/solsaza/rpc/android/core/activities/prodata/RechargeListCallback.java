/*
 * Handles the reply to request 112 for the home activity, and every path ends on the balance
 * fragment, either directly or through the confirm handler of an error dialog. On success it
 * records status 0 and the acknowledgment buffer. It then turns the hex buffer and id into bytes
 * and passes them to RechargeMobile.sCIP with SecurityRPC.gTC() and the sequence number. That
 * call's result replaces the stored status and decides between the receipt and an error. When the
 * request fails or the card tag does not connect, status 99 and RechargeMobile.getC2() are
 * recorded instead.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.scom.message.dto.prodata.ProdataRecargaLista_112Response;

final class RechargeListCallback extends DefaultCallback<ProdataRecargaLista_112Response> {
    /**
     * The three dialog callbacks reach savedState and showFragmentWithDialog through this field,
     * so they stay tied to the same activity.
     */
    final HomeProData home;
    RechargeListCallback(HomeProData activity) {
        home = activity;
    }

    @Override
    public void onError(Throwable ex, ProdataRecargaLista_112Response rslt) {
        // resumeRequested decides whether the user sees an error dialog first or goes straight to
        // the balance fragment.
        if (home.resumeRequested) {
            DialogUtil.showDialogWithTitle(home, home.getString(br.com.solsaza.rpc.android.nosso.R.string.msg_atencao),
                    AppConfig.getInstance().getMensagemErro(ex.getMessage()),
                    MessageType.ERROR,
                    new ErrorDialogCallback(this));
        } else {
            ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(home.savedState);
            home.showFragmentWithDialog(f);
        }
        // rslt may be null on error, and the store writes need its sequence number, so the failure
        // is recorded only when a reply exists.
        if(rslt!=null) {
            home.app.getTransactionStore().saveResponseBuffer(SecurityRPC.gTC(),
                    rslt.respostaMensagem.sequencial,
                    rslt.respostaMensagem.bufferRetornoProdataAck);
            home.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, 99);
            home.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, RechargeMobile.getC2());
            home.app.getTransactionStore().logTransaction(112,rslt.respostaMensagem.sequencial, "", 99, RechargeMobile.getC2());

        }
    }

    @Override
    public void onSuccess(ProdataRecargaLista_112Response rslt) {
        super.onSuccess(rslt);
        // Status 0 is saved before the card call, so a record exists for this sequence number even
        // if a later step throws. It is overwritten with the call's result below.
        home.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, 0);
        home.app.getTransactionStore().saveResponseBuffer(SecurityRPC.gTC(),
                rslt.respostaMensagem.sequencial,
                rslt.respostaMensagem.bufferRetornoProdataAck);
        byte[] ACK = StringUtils.getInstance().hexToBytes(rslt.respostaMensagem.bufferRetornoProdata);


        // The card call is tried only when the app's card tag connects; otherwise the else branch
        // records status 99.
        if (AppConfig.getInstance().connectTag(home.app.getMifareCard())) {
            // The id hex string is converted twice, once for the bytes and once for their length,
            // so both come from the same value.
            int res = RechargeMobile.sCIP(home.app.getMifareCard(),
                    AppConfig.getInstance().getTagId(home.app.getMifareCard()),
                    SecurityRPC.gTC(),
                    ACK,
                    ACK.length,
                    StringUtils.getInstance().hexToBytes(rslt.respostaMensagem.id),
                    StringUtils.getInstance().hexToBytes(rslt.respostaMensagem.id).length,
                    rslt.respostaMensagem.sequencial);
            // The call's return value and RechargeMobile.getC() replace the earlier status 0, and
            // the transaction is logged under 112.
            home.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, res);
            home.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, RechargeMobile.getC());
            home.app.getTransactionStore().logTransaction(112,rslt.respostaMensagem.sequencial,
                    rslt.respostaMensagem.bufferRetornoProdataAck,
                    res,
                    RechargeMobile.getC());
            // A zero result stores EXIBIR_RECIBO, the receipt text and the sequence number in
            // savedState, and the balance fragment is built from that Bundle.
            if (res == 0) {
                home.savedState.putBoolean("EXIBIR_RECIBO", true);
                home.savedState.putString("RECIBO", rslt.getRespostaMensagem().recibo);
                home.savedState.putInt("SEQUENCIAL", rslt.getRespostaMensagem().sequencial);
                ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(home.savedState);
                home.showFragmentWithDialog(f);
            } else {
                if (home.resumeRequested) {
                    DialogUtil.showDialogWithTitle(home, home.getString(br.com.solsaza.rpc.android.nosso.R.string.msg_atencao),
                            home.getString(br.com.solsaza.rpc.android.nosso.R.string.msg_nao_foi_possivel_efetuar_a_recarga__tente_novamente),
                            MessageType.ERROR,
                            new ReceiptErrorCallback(this));
                } else {
                    ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(home.savedState);
                    home.showFragmentWithDialog(f);
                }
            }
        } else {
            // A tag that does not connect gets status 99 and getC2(), the same values as the error
            // path.
            home.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, 99);
            home.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), rslt.respostaMensagem.sequencial, RechargeMobile.getC2());
            home.app.getTransactionStore().logTransaction(112,rslt.respostaMensagem.sequencial,
                    rslt.respostaMensagem.bufferRetornoProdataAck,
                    99,
                    RechargeMobile.getC2());
            if (home.resumeRequested) {
                DialogUtil.showDialogWithTitle(home, home.getString(br.com.solsaza.rpc.android.nosso.R.string.msg_atencao),
                        home.getString(br.com.solsaza.rpc.android.nosso.R.string.msg_nao_foi_possivel_efetuar_a_recarga__tente_novamente),
                        MessageType.ERROR,
                        new RetryErrorCallback(this));
            } else {
                ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(home.savedState);
                home.showFragmentWithDialog(f);
            }
        }
    }
}
