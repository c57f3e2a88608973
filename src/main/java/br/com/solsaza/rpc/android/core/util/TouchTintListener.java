/*
 * Touch listener that puts a colour filter over a view's background when pressed and clears it on
 * release or cancel, redrawing the view each time.
 */
package br.com.solsaza.rpc.android.core.util;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

final class TouchTintListener implements View.OnTouchListener {

    final AppConfig owner;

    TouchTintListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.getBackground().setColorFilter(0x20000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getBackground().clearColorFilter();
                v.invalidate();
                break;
        }

        // Returning false leaves the event unconsumed, so the view still handles clicks and other
        // touches as usual.
        return false;
    }

}
