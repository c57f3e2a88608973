/*
 * Animator listener for PhoneManagementFragment that hides the main panel and the operator panel
 * when an animation ends. It ignores start, cancel and repeat.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

final class HideMainAndOperatorPanelsListener implements Animator.AnimatorListener {
    final PhoneManagementFragment fragment;

    HideMainAndOperatorPanelsListener(PhoneManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding happens only at the end, so both panels stay on screen for the whole animation.
        fragment.mainPanel.setVisibility(View.GONE);
        fragment.operatorPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
