/*
 * Closes the dialog and, when the parent callback's fragment has no purchase steps, moves the
 * bottom navigation bar to its first tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ConsultaProdutoDismissClickListener implements DialogInterface.OnClickListener {

    final ConsultaProdutoCallback parent;

    ConsultaProdutoDismissClickListener(final ConsultaProdutoCallback parent) { this.parent = parent; }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        if (parent.fragment.steps.isEmpty()) {
            parent.fragment.compraActivity.bottomNavigationBar.selectTab(0);
        }
    }
}
