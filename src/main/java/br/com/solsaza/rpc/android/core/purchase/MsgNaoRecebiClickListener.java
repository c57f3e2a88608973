/*
 * Forwards a click to the waiting-email fragment's callMsgNaoRecebi, passing the clicked view.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class MsgNaoRecebiClickListener implements View.OnClickListener {

    final WaitingEmailFragment fragment;

    MsgNaoRecebiClickListener(final WaitingEmailFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) { fragment.callMsgNaoRecebi(view); }
}
