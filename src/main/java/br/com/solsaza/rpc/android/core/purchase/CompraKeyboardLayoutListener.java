package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class CompraKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CompraBaseFragment fragment;

    CompraKeyboardLayoutListener(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        fragment.rootView.getWindowVisibleDisplayFrame(r);

        int rootHeight = fragment.rootView.getRootView().getHeight();
        int heightDiff = rootHeight - r.bottom;

        if (heightDiff > rootHeight * .15 && !fragment.ocultarCabecalho) { // if more than 15% of the screen, its probably a keyboard ...
            fragment.compraActivity.runOnUiThread(new CompraKeyboardShownRunnable(this));
        }
        if (heightDiff < rootHeight * .15 && fragment.ocultarCabecalho) {
            fragment.compraActivity.runOnUiThread(new CompraKeyboardHiddenRunnable(this));

        }
    }
}
