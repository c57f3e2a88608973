/*
 * Dialog button handler that returns the bottom navigation bar to index 0. It ignores which button
 * was pressed, because which is never read.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

 final class ResetPagerDialogListener implements DialogInterface.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    ResetPagerDialogListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.bottomNavigationBar.selectTab(0);
    }
}
