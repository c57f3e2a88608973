/*
 * Confirm handler for the dialog shown when the card call returns a nonzero result: it rebuilds
 * the balance fragment from the home activity's savedState and shows it.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ReceiptErrorCallback extends NoOpDialogCallback {
    final RechargeListCallback outer;
    ReceiptErrorCallback(RechargeListCallback rechargeListCallback) {
        outer = rechargeListCallback;
    }

    @Override
    public void onConfirm() {
        ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(outer.home.savedState);
        outer.home.showFragmentWithDialog(f);
    }
}
