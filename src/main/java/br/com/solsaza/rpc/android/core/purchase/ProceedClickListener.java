/*
 * Shows the attachment options only when the permission manager reports storage and camera access;
 * otherwise this tap does nothing further.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.permission.PermissionManager;

final class ProceedClickListener implements View.OnClickListener {
    final AtendimentoFragment screen;

    ProceedClickListener(AtendimentoFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PermissionManager.getInstance().checkStorageAndCamera(screen.getActivity()))
            screen.mostrarOpcoes();
    }

}
