/*
 * When the outgoing step block finishes animating, it is hidden and the block for currentStep
 * slides in from the right. currentStep must already hold the target step by then.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideFormAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;

    HideFormAnimatorListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.currentBlock.setVisibility(8);
        activity.slideInFromRight(activity.currentStep);
    }
}
