/*
 * When any button of the dialog is pressed, the activity's bottom navigation bar switches to its
 * first tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ChatDialogClickListener implements DialogInterface.OnClickListener {

    final WebNavigatorFragment fragment;


    ChatDialogClickListener(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.activity.bottomNavigationBar.selectTab(0);
    }

}
