/*
 * When the outgoing step block finishes animating, it is hidden and the block for currentStep
 * slides in from the left. currentStep must already hold the target step before the animation
 * starts.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideFormAfterAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;

    HideFormAfterAnimatorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.currentBlock.setVisibility(8);
        activity.slideInFromLeft(activity.currentStep);
    }
}
