/*
 * A Runnable that calls hideViews on the stored KeyboardVisibilityListener each time it runs; the
 * cast is made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class KeyboardVisibilityListenerHideViewsListener implements Runnable
{
    private final Object listener;

    public KeyboardVisibilityListenerHideViewsListener(Object object) {
        this.listener = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((KeyboardVisibilityListener) this.listener).hideViews();
    }
}
