/*
 * Confirms a purchase acknowledgement dialog. It dismisses the dialog, deletes the three stored
 * STATUS_ACK_COMPRA preferences and then asks the fragment to show its credit/debit status.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.app.AlertDialog;
import android.view.View;

 final class ConfirmAckClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;
    final AlertDialog dialog;

    ConfirmAckClickListener(BaseCelularPurchaseFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any throwable from these steps is only printed. The steps after the failing one do not
        // run, and nothing reaches the caller.
        try {
            dialog.dismiss();
            owner.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            owner.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            owner.ra.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
            owner.showCreditDebitStatus();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
