/*
 * Posted by KeyboardLayoutListener when more than 15% of the root height is covered: it sets
 * hideNavigation so the listener stops reposting it, and hides the status text and bottom bar.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class KeyboardShownRunnable implements Runnable {

    final KeyboardLayoutListener listener;


    KeyboardShownRunnable(KeyboardLayoutListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.fragment.hideNavigation = true;
        listener.fragment.activity.statusText.setVisibility(View.GONE);
        listener.fragment.activity.bottomNavigationBar.setVisibility(View.GONE);
    }

}
