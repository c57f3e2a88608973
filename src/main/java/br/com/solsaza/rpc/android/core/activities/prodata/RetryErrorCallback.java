/*
 * Confirm handler for the dialog shown when the card tag cannot be connected: it rebuilds the
 * balance fragment from the home activity's savedState and shows it.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RetryErrorCallback extends NoOpDialogCallback {
    final RechargeListCallback outer;
    RetryErrorCallback(RechargeListCallback rechargeListCallback) {
        outer = rechargeListCallback;
    }

    @Override
    public void onConfirm() {
        ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(outer.home.savedState);
        outer.home.showFragmentWithDialog(f);
    }
}
