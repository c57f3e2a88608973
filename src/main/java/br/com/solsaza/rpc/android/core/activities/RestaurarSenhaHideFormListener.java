/*
 * After the animation it listens to ends, removes currentBlock from layout by setting it to GONE.
 * It then shows the step stored in activity.step through showStepFromRight.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RestaurarSenhaHideFormListener extends AnimatorListenerAdapter {
  final RestaurarSenhaActivity activity;

  RestaurarSenhaHideFormListener(RestaurarSenhaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    activity.currentBlock.setVisibility(View.GONE);
    activity.showStepFromRight(activity.step);
  }
}
