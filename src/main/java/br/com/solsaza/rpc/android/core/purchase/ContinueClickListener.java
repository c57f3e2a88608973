/*
 * Continues from the card-read dialog to a purchase. With no stored user name it opens the sign-in
 * screen with the top cleared and passes the purchase fragment's class name as PREVIEW_FRAGMENT.
 * Otherwise it replaces the content with a purchase fragment tagged by that class name, then
 * selects tab 0.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

final class ContinueClickListener implements View.OnClickListener {
    final NfcReadDialogFragment dialog;

    ContinueClickListener(NfcReadDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, on both paths.
        dialog.dismiss();
        if (dialog.app.getUserInitData().nomeUsuario == null || dialog.app.getUserInitData().nomeUsuario.equals("")) {
            Bundle preview = new Bundle();
            preview.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
            dialog.activity.startActivityClearTop(EntrarActivity.class, preview);
            return;
        }
        dialog.getFragmentManager().popBackStack();
        dialog.getFragmentManager().beginTransaction().replace(R.id.layout_content, CompraBaseFragment.newInstance(dialog.app.getApplicationType()), CompraBaseFragment.class.getSimpleName()).addToBackStack(null).commit();
        dialog.activity.bottomNavigationBar.selectTab(0,false);
    }
}
