/*
 * When the user confirms the restart dialog for purchase status 24, restarts the app from its
 * startup activity with clear-top, then finishes the fragment's current activity so it does not
 * remain behind.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class RestartAppCallback extends NoOpDialogCallback {

    final PurchaseResultCallback purchaseCallback;

    RestartAppCallback(final PurchaseResultCallback purchaseCallback) {
        super();
        this.purchaseCallback = purchaseCallback;
    }

    @Override
    public void onConfirm() {
        final Intent intent = new Intent(purchaseCallback.fragment.getActivity(), Inicializacao.class);
        // Clears the activities above it in the back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        purchaseCallback.fragment.startActivity(intent);
        purchaseCallback.fragment.getActivity().finish();
    }
}
