/*
 * Handles the back button of EsqueciSenhaActivity by hiding the keyboard first and then navigating
 * up to the parent activity in the same task.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.v4.app.NavUtils;
import android.view.View;

final class EsqueciSenhaBackClickListener implements View.OnClickListener {
  final EsqueciSenhaActivity activity;

  EsqueciSenhaBackClickListener(EsqueciSenhaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    EsqueciSenhaActivity.hideKeyboard(this.activity);
    NavUtils.navigateUpFromSameTask(this.activity);
  }
}
