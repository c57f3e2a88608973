/*
 * Click handler for a dialog on the screen without NFC. Whichever button was pressed, it closes
 * and forgets home.dialog2, then opens the bundled comoFuncionaSemNFC.html asset in a
 * WebNavigatorFragment. That fragment is added over layout_content with the tag "modal" and a
 * back-stack entry, so Back removes it.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.nosso.R;

final class ComoFuncionaSemNfcListener implements DialogInterface.OnClickListener {
    final HomeSemNFCSpTrans home;

    ComoFuncionaSemNfcListener(HomeSemNFCSpTrans homeSemNFCSpTrans) {
        this.home = homeSemNFCSpTrans;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

                // dialog2 must be non-null when this runs, because it is dismissed without a
                // check; nulling it afterwards lets the activity build a fresh one later.
                home.dialog2.dismiss();
                home.dialog2 = null;

                Bundle arguments = new Bundle();
                arguments.putString("URL_SITE", "file:///android_asset/comofunciona/comoFuncionaSemNFC.html");

                WebNavigatorFragment webNavigatorFragment = WebNavigatorFragment.newInstance(arguments);

                FragmentManager fragmentManager = home.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .addToBackStack(null).add(R.id.layout_content, webNavigatorFragment, "modal").commit();

    }
}
