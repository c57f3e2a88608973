package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

 /**
  * Hides or restores the purchase screen's chrome as the soft keyboard opens or closes, judged
  * from the visible window frame.
  */
 final class CelularPurchaseKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseCelularPurchaseFragment owner;

    CelularPurchaseKeyboardLayoutListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        owner.rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = owner.rootView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device
        // button.
        // if keypad is shown, the r.bottom is smaller than that
        // before.
        int keypadHeight = screenHeight - r.bottom;

        // The threshold is 15% of the root height. For example, a 2000 px root needs more than 300
        // px below the frame. At exactly 15% neither branch runs.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened
            if (!owner.hideActionBar) {
                owner.activity.runOnUiThread(new ShowKeyboardViewsTask(this));
            }
        }
        if (keypadHeight < screenHeight * 0.15) {
            // keyboard is closed
            if (owner.hideActionBar) {
                owner.activity.runOnUiThread(new HideKeyboardViewsTask(this));
            }
        }
    }
}
