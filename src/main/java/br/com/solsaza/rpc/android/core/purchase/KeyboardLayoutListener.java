package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Hides the status text and bottom bar while the soft keyboard covers the screen.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WebNavigatorFragment fragment;


    KeyboardLayoutListener(WebNavigatorFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        //r will be populated with the coordinates of your view that area still visible.
        fragment.rootView.getWindowVisibleDisplayFrame(r);

        int heightDiff = fragment.rootView.getRootView().getHeight() - r.bottom;
        // On a 2000 px root, more than 300 px hidden counts as the keyboard. hideNavigation makes
        // each change post once, not on every layout pass, and exactly 15% changes nothing.
        if (heightDiff > fragment.rootView.getRootView().getHeight() * 0.15 /* if more than 15% for the screen height, it's a keyboard*/ && !fragment.hideNavigation) {
            fragment.activity.runOnUiThread(new KeyboardShownRunnable(this));

            return;
        }

        if (heightDiff < fragment.rootView.getRootView().getHeight() * 0.15 /* if less than 15% for the screen height, the keyboard is hidden*/ && fragment.hideNavigation) {
            fragment.activity.runOnUiThread(new KeyboardHiddenRunnable(this));
        }
    }

}
