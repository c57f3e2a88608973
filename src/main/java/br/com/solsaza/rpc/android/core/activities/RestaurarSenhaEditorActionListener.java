/*
 * Moves focus to confirmField when the keyboard's Next action fires, scrolling scrollView to its
 * bottom first.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RestaurarSenhaEditorActionListener implements TextView.OnEditorActionListener {
  final RestaurarSenhaActivity activity;

  RestaurarSenhaEditorActionListener(RestaurarSenhaActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      activity.scrollView.fullScroll(View.FOCUS_DOWN);
      activity.confirmField.requestFocus();
      // Returning true consumes the Next action. Any other action returns false so that the
      // system's default handling still runs.
      return true;
    }
    return false;
  }
}
