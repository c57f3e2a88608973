/*
 * A Runnable that calls showOrdersTab on the stored WebNavigatorFragment each time it runs; the
 * cast is made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class WebNavigatorFragmentShowOrdersTabListener implements Runnable
{
    private final Object fragment;

    public WebNavigatorFragmentShowOrdersTabListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((WebNavigatorFragment) this.fragment).showOrdersTab();
    }
}
