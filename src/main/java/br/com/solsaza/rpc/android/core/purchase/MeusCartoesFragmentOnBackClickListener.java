package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to onCancelEdit. The stored object must be a MeusCartoesFragment, or the
 * click throws.
 */
final class MeusCartoesFragmentOnBackClickListener implements View.OnClickListener
{
    private final Object fragment;

    public MeusCartoesFragmentOnBackClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((MeusCartoesFragment) this.fragment).onCancelEdit(view);
    }
}
