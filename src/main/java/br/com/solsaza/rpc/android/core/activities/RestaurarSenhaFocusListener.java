/*
 * Runs when the animation it listens to ends. It re-enables the next and back buttons and asks for
 * the soft keyboard on the second child of currentBlock.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class RestaurarSenhaFocusListener extends AnimatorListenerAdapter {
  final RestaurarSenhaActivity activity;

  RestaurarSenhaFocusListener(RestaurarSenhaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    activity.nextButton.setClickable(true);
    activity.backButton.setClickable(true);
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Index 1 must hold the view that takes input. A block with fewer than two children gives a
    // null result from getChildAt.
    imm.showSoftInput(activity.currentBlock.getChildAt(1), InputMethodManager.SHOW_IMPLICIT);
  }
}
