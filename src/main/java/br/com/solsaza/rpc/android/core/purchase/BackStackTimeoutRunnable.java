/*
 * Runs on a SaldoFragment's timeout thread and watches the deadline held in startTime. When the
 * deadline passes and exactly one back-stack entry is left, it pops the whole stack; with more
 * entries it pushes the deadline forward instead.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v4.app.FragmentManager;

import br.com.solsaza.rpc.android.nosso.R;

final class BackStackTimeoutRunnable implements Runnable {
    final SaldoFragment fragment;

    BackStackTimeoutRunnable(SaldoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The loop runs only while this thread is still the fragment's timeoutThread, the
            // fragment is attached and the back stack is non-empty, so replacing timeoutThread
            // ends it.
            while (fragment.timeoutThread == Thread.currentThread() && fragment.getFragmentManager() != null && fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                if (fragment.startTime < System.currentTimeMillis()) {
                    if (fragment.getFragmentManager().getBackStackEntryCount() == 1) {
                        fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        // The resource is in milliseconds, because it is added to
                        // currentTimeMillis; a value of 30000 moves the deadline 30 seconds ahead.
                        fragment.startTime = System.currentTimeMillis() + fragment.getResources().getInteger(R.integer.timeoutsaldo);
                    }
                }
            }
        } catch (Exception e) {
          e.printStackTrace();
        }

    }
}
