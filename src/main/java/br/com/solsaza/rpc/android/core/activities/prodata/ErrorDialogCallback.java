/*
 * Confirm handler for the error dialog that RechargeListCallback shows when the request fails: it
 * rebuilds the balance fragment from the home activity's savedState and shows it.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ErrorDialogCallback extends NoOpDialogCallback {
    final RechargeListCallback outer;
    ErrorDialogCallback(RechargeListCallback rechargeListCallback) {
        outer = rechargeListCallback;
    }

    @Override
    public void onConfirm() {
        ProdataBalanceFragment f = ProdataBalanceFragment.newInstance(outer.home.savedState);
        outer.home.showFragmentWithDialog(f);
    }
}
