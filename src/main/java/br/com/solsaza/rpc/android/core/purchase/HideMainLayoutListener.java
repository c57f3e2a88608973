/*
 * Animation listener that sets MeusCartoesFragment's main layout to GONE once the animation ends.
 * Start, repeat and cancel do nothing, and a cancelled Animator still ends, so the layout is
 * hidden then too.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.animation.Animator;
import android.view.View;

final class HideMainLayoutListener implements Animator.AnimatorListener {

    final MeusCartoesFragment fragment;

    HideMainLayoutListener(MeusCartoesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Nothing to do here?
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE takes the layout out of measuring as well as drawing, so the surrounding views take
        // its space.
        fragment.mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Nothing to do here?
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do here?
    }
}
