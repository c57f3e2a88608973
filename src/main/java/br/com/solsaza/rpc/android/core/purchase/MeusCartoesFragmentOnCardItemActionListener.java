/*
 * Implements CallBackButtonItem by forwarding each onCustomClickListener call, with its item
 * position and view, to MeusCartoesFragment.onCardItemAction. The fragment is cast per call, so a
 * wrong type throws only then.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.core.adapter.CallBackButtonItem;

final class MeusCartoesFragmentOnCardItemActionListener implements CallBackButtonItem
{
    private final Object fragment;

    public MeusCartoesFragmentOnCardItemActionListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onCustomClickListener(int i, View view) {
        invoke(i, view);
    }

    private final void invoke(int position, View view) {
        ((MeusCartoesFragment) this.fragment).onCardItemAction(position, view);
    }
}
