/*
 * A Runnable that calls showViews on the stored KeyboardVisibilityListener each time it runs; the
 * cast is made per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class KeyboardVisibilityListenerShowViewsListener implements Runnable
{
    private final Object listener;

    public KeyboardVisibilityListenerShowViewsListener(Object object) {
        this.listener = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((KeyboardVisibilityListener) this.listener).showViews();
    }
}
