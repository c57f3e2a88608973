/*
 * A Runnable that calls closeChat on the stored WebNavigatorFragment each time it runs; the cast
 * is made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class WebNavigatorFragmentCloseChatListener implements Runnable
{
    private final Object fragment;

    public WebNavigatorFragmentCloseChatListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((WebNavigatorFragment) this.fragment).closeChat();
    }
}
