/*
 * A Runnable that calls checkTimeout on the stored BalanceFragment each time it runs; the cast
 * happens per run, so a wrong type throws then.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class BalanceFragmentCheckTimeoutListener implements Runnable
{
    private final Object fragment;

    public BalanceFragmentCheckTimeoutListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void run() {
        invoke();
    }

    private final void invoke() {
        ((BalanceFragment) this.fragment).checkTimeout();
    }
}
