/*
 * When a step animation ends, the next and back buttons become clickable again and the soft
 * keyboard is requested. The target is the current block's child at index 1, so each block must
 * keep its input view there.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowInputAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;

    ShowInputAnimatorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.nextButton.setClickable(true);
        activity.backButton.setClickable(true);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput((activity.currentBlock).getChildAt(1), InputMethodManager.SHOW_IMPLICIT);
    }
}
