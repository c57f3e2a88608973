/*
 * Checks the root view on each layout pass to tell when the soft keyboard opens or closes. It
 * compares the root height with the bottom of the visible window frame, then posts
 * ShowViewsRunnable or HideViewsRunnable to the UI thread. The fragment's isEditing flag is the
 * shared state that lets each change post only once.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class MyCardsKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyCardsFragment fragment;

    MyCardsKeyboardLayoutListener(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.fragment.rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.fragment.rootView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        // More than 15% of the root height covered counts as the keyboard open; on 2000 px, over
        // 300 px. isEditing stops repeat posts.
        if (((double) keypadHeight) > ((double) screenHeight) * 0.15d && !this.fragment.isEditing) {
            this.fragment.getActivity().runOnUiThread(new ShowViewsRunnable(this));
        }
        // A gap of exactly 15% matches neither test and posts nothing.
        if (((double) keypadHeight) < ((double) screenHeight) * 0.15d && this.fragment.isEditing) {
            this.fragment.getActivity().runOnUiThread(new HideViewsRunnable(this));
        }
    }
}
