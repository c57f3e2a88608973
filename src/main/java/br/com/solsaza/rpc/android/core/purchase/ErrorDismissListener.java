/*
 * Dialog button handler for the attendance screen that leaves the screen by selecting the first
 * bottom-navigation tab, whichever button was pressed.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
        final AtendimentoFragment screen;

        ErrorDismissListener(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            screen.atividade.bottomNavigationBar.selectTab(0);
        }

}
