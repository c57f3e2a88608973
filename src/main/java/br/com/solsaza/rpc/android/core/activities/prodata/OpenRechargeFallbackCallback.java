/*
 * Same behaviour as OpenRechargeCallback: on confirm it builds a ProdataBalanceFragment from
 * HomeProData.savedState at that moment and shows it through showFragmentWithDialog.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class OpenRechargeFallbackCallback extends NoOpDialogCallback {
    
    final HomeProData homeProData;
    
    OpenRechargeFallbackCallback(HomeProData homeProData) {
        this.homeProData = homeProData;
    }
    
    @Override
    public void onConfirm() {
        ProdataBalanceFragment balanceFragment = ProdataBalanceFragment.newInstance(homeProData.savedState);
        homeProData.showFragmentWithDialog(balanceFragment);
    }
    
} // END OpenRechargeFallbackCallback
