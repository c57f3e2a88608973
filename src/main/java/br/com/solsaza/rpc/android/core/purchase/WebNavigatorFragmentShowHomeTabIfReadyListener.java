/*
 * A Runnable that calls showHomeTabIfReady on the stored WebNavigatorFragment each time it runs;
 * the cast is made per run, so a wrong type throws only then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class WebNavigatorFragmentShowHomeTabIfReadyListener implements Runnable
{
    private final Object fragment;

    public WebNavigatorFragmentShowHomeTabIfReadyListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((WebNavigatorFragment) this.fragment).showHomeTabIfReady();
    }
}
