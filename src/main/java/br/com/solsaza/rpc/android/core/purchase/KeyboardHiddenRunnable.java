/*
 * Posted by KeyboardLayoutListener when navigation is hidden and less than 15% of the root height
 * is covered: it clears hideNavigation and shows the status text and bottom bar again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class KeyboardHiddenRunnable implements Runnable {

    final KeyboardLayoutListener listener;


    KeyboardHiddenRunnable(KeyboardLayoutListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.fragment.hideNavigation = false;
        listener.fragment.activity.statusText.setVisibility(View.VISIBLE);
        listener.fragment.activity.bottomNavigationBar.setVisibility(View.VISIBLE);
    }

}
