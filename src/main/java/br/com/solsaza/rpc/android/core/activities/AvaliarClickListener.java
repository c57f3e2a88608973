package br.com.solsaza.rpc.android.core.activities;

import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;

/**
 * Click handler for a dialog button. It forwards the held response, the held dialog and the
 * clicked view to onAvaliarClick.
 */
final class AvaliarClickListener implements View.OnClickListener {
    private final Object $f0;
    private final Object $f1;
    private final Object $f2;

    private final void $m$0(View view) {
        ((Inicializacao) this.$f0).onAvaliarClick((InicializacaoResponse) this.$f1, (AlertDialog) this.$f2, view);
    }

    /**
     * Expects the activity, the response and the dialog, in that order.
     */
    public AvaliarClickListener(Object obj, Object obj2, Object obj3) {
        this.$f0 = obj;
        this.$f1 = obj2;
        this.$f2 = obj3;
    }

    @Override
    public final void onClick(View view) {
        $m$0(view);
    }
}
