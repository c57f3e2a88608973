/*
 * A Runnable that calls showHomeTab on the stored WebNavigatorFragment each time it runs; the cast
 * is made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class WebNavigatorFragmentShowHomeTabListener implements Runnable
{
    private final Object fragment;

    public WebNavigatorFragmentShowHomeTabListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((WebNavigatorFragment) this.fragment).showHomeTab();
    }
}
