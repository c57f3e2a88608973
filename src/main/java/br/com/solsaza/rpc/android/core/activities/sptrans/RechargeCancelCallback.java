/*
 * Confirm handler for the error dialog shown by RechargeResponseCallback.onError. It opens
 * SaldoFragment with the activity's savedState, which holds the card saved under INFOCARD, and
 * does not touch NFC.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import br.com.solsaza.rpc.android.core.purchase.SaldoFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RechargeCancelCallback extends NoOpDialogCallback {

    final RechargeResponseCallback callback;

    RechargeCancelCallback(RechargeResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        SaldoFragment dialogFragment = SaldoFragment.newInstance(callback.activity.savedState);
        callback.activity.showFragmentWithDialog(dialogFragment);
    }

}
