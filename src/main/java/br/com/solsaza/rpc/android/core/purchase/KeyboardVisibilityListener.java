/*
 * Detects the soft keyboard from global layout changes. While the keyboard is open it hides the
 * terminal id view and the bottom navigation bar, and it restores them when the keyboard closes.
 * fragment.pendingSelection records which state is in effect, so each switch runs only once per
 * change.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhoneManagementFragment fragment;

    KeyboardVisibilityListener(PhoneManagementFragment fragment) {
        this.fragment = fragment;
    }

    void hideViews() {
        fragment.pendingSelection = true;
        fragment.terminalIdView.setVisibility(View.GONE);
        fragment.activity.bottomNavigationBar.setVisibility(View.GONE);
    }

    void showViews() {
        fragment.pendingSelection = false;
        fragment.terminalIdView.setVisibility(View.VISIBLE);
        fragment.activity.bottomNavigationBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        fragment.rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = fragment.rootView.getRootView().getHeight();

        // The visible frame ends above the keyboard, so the gap to the root height estimates the
        // keypad. For example, a height of 1920 with a bottom of 1100 gives 820, which is above
        // the 288 threshold.
        int keypadHeight = screenHeight - r.bottom;

        // A value exactly at 15% passes neither test, so the current state is kept.
        if (keypadHeight > screenHeight * 0.15 && !fragment.pendingSelection) {
            fragment.getActivity().runOnUiThread(this::hideViews);
        }
        if (keypadHeight < screenHeight * 0.15 && fragment.pendingSelection) {
            fragment.getActivity().runOnUiThread(this::showViews);
        }
    }
}
