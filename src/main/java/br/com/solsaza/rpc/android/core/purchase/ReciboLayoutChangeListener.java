package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

/**
 * Once the receipt view has its width, sizes and centres the receipt text by its widest line.
 */
final class ReciboLayoutChangeListener implements View.OnLayoutChangeListener {

    final ReciboFragment fragment;

    ReciboLayoutChangeListener(ReciboFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        String maiorLinha = "";
        for (String linha : ((TextView) v).getText().toString().split("\n")) {
            if (linha.length() > maiorLinha.length()) {
                maiorLinha = linha;
            }
        }
        // fitTitleText grows the size until the line overflows, so the line must measure wider than
        // nothing. Runs once: the padding and size set by fitTitleText lay the view out again.
        Rect limites = new Rect();
        ((TextView) v).getPaint().getTextBounds(maiorLinha, 0, maiorLinha.length(), limites);
        if (right - left > 0 && limites.width() > 0) {
            v.removeOnLayoutChangeListener(this);
            fragment.fitTitleText(maiorLinha, right - left);
        }
    }
}
