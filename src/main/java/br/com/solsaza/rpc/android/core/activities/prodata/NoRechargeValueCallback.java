/*
 * Confirm handler for the no-recharge-value dialog from the 111 callback: it builds a
 * ProdataBalanceFragment from HomeProData.savedState, which that callback has just filled, and
 * shows it.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class NoRechargeValueCallback extends NoOpDialogCallback {
    
    final ProdataPicRemoto111Callback parent;
    
    NoRechargeValueCallback(ProdataPicRemoto111Callback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        ProdataBalanceFragment balanceFragment = ProdataBalanceFragment.newInstance(parent.homeProData.savedState);
        parent.homeProData.showFragmentWithDialog(balanceFragment);
    }
    
} // END NoRechargeValueCallback
