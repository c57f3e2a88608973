package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

/**
 * Forwards a view click to nextHandler. The stored object must be a CompraCelularFragment, or the
 * click throws.
 */
final class CompraCelularFragmentOnNextClickListener implements View.OnClickListener
{
    private final Object fragment;

    public CompraCelularFragmentOnNextClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((CompraCelularFragment) this.fragment).nextHandler(view);
    }
}
