/*
 * Dialog callback for status 24 in ProductQueryCallback. On confirm it stores the activity's
 * current intent on app and sets the data-ready flag, then starts Inicializacao with clear-top and
 * finishes the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class ProductQueryRestartAppAction extends NoOpDialogCallback {
    final ProductQueryCallback parent;

    ProductQueryRestartAppAction(ProductQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.fragment.app.setIntent(parent.fragment.getActivity().getIntent());
        parent.fragment.app.setDataReady(true);
        Intent intent = new Intent(parent.fragment.getActivity(), Inicializacao.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.fragment.startActivity(intent);
        parent.fragment.getActivity().finish();
    }
}
