/*
 * Dialog button listener whose onClick does nothing, so only AlertDialog's default button handling
 * applies; the stored fragment is never read.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final BaseCelularPurchaseFragment fragment;

    NoOpClickListener(BaseCelularPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {

    }
}
