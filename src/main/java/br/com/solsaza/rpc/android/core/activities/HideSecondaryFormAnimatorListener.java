/*
 * Hides the animated-out step block and slides the block for currentStep in from the right, the
 * same end action HideFormAnimatorListener performs. currentStep must be set first.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideSecondaryFormAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;

    HideSecondaryFormAnimatorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.currentBlock.setVisibility(8);
        activity.slideInFromRight(activity.currentStep);
    }
}
