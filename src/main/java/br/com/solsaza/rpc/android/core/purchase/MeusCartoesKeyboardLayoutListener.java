package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard from the gap between the root view and its visible frame.
 */
final class MeusCartoesKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MeusCartoesFragment fragment;

    MeusCartoesKeyboardLayoutListener(MeusCartoesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();

        fragment.rootView.getWindowVisibleDisplayFrame(r);

        final int screenHeight = fragment.rootView.getRootView().getHeight();

        // Altura da tela fora da área visível, ocupada pelo teclado quando aberto
        final int keypadHeight = screenHeight - r.bottom;

        // The keyboard counts as open above 15% of the screen height; for a 1920 px screen that is
        // 288 px. The isEditing check makes each transition act once.
        if (keypadHeight > screenHeight * 0.15 && !fragment.isEditing) { // teclado considerado aberto acima de 15% da altura da tela
            fragment.getActivity().runOnUiThread(new ShowLayoutRunnable(this));
        }

        // A gap of exactly 15% matches neither branch and changes nothing.
        if (keypadHeight < screenHeight * 0.15 && fragment.isEditing) {
            fragment.getActivity().runOnUiThread(new HideLayoutRunnable(this));
        }
    }
}
