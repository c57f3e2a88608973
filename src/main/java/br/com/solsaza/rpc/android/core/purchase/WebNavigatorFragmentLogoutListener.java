/*
 * A Runnable that calls logout on the stored WebNavigatorFragment each time it runs; the cast is
 * made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class WebNavigatorFragmentLogoutListener implements Runnable
{
    private final Object fragment;

    public WebNavigatorFragmentLogoutListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((WebNavigatorFragment) this.fragment).logout();
    }
}
