package br.com.solsaza.rpc.android.core.purchase;

import android.support.v4.app.FragmentManager;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Loops until the fragment stops, loses its manager or the back stack empties, blocking its
 * thread meanwhile. Past the deadline, a single entry clears the whole stack; more entries push the
 * deadline forward by timeoutsaldo.
 */
final class ProdataBalanceBackStackTimeoutRunnable implements Runnable {

    final ProdataBalanceFragment fragment;

    ProdataBalanceBackStackTimeoutRunnable(final ProdataBalanceFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        try {
            while (fragment.timeoutThread == Thread.currentThread() && (fragment.getFragmentManager() != null) && (fragment.getFragmentManager().getBackStackEntryCount() > 0)) {
                if (fragment.deadline < System.currentTimeMillis()) {
                    if (fragment.getFragmentManager().getBackStackEntryCount()== 1) {
                        fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        fragment.deadline = System.currentTimeMillis() + fragment.getResources().getInteger(R.integer.timeoutsaldo);
                    }
                }
            }
        } catch (final Exception ex) {
            // Any exception ends the loop and is only printed.
            ex.printStackTrace();
        }
    }
}
