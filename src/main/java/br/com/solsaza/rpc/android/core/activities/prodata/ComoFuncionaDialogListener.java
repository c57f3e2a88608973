/*
 * Button listener for the NFC dialog on HomeSemNFCProdata: it closes that dialog and opens the
 * bundled how-it-works HTML page in a WebNavigatorFragment over the content area.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.nosso.R;

final class ComoFuncionaDialogListener implements DialogInterface.OnClickListener {

    final HomeSemNFCProdata homeSemNFCProdata;

    ComoFuncionaDialogListener(HomeSemNFCProdata homeSemNFCProdata) {
        this.homeSemNFCProdata = homeSemNFCProdata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        homeSemNFCProdata.nfcDialog.dismiss();
        // Nulling the shared field records on the activity that no NFC dialog is open any more.
        homeSemNFCProdata.nfcDialog = null;
        
        Bundle bundle = new Bundle();
        bundle.putString("URL_SITE", "file:///android_asset/comofunciona/comoFuncionaSemNFC.html");
        final Fragment fragment = WebNavigatorFragment.newInstance(bundle);

        FragmentTransaction transaction = homeSemNFCProdata.getSupportFragmentManager().beginTransaction();
        // The page is added, not replaced, under the tag "modal" and put on the back stack, so
        // Back removes it and reveals the content below.
        transaction.addToBackStack(null).add(R.id.layout_content, fragment, "modal").commit();
    }

} // END ComoFuncionaDialogListener
