package br.com.solsaza.rpc.android.core.ui;

import android.animation.Animator;
import android.view.View;

/**
 * One step of a purchase screen: the step's view, which slides sideways across the screen width,
 * and an optional secondary view beside it (a hint shown with the step, hidden while the keyboard
 * is up) that is shown and hidden with the step but does not slide.
 */
public class ViewSlider
{
    private final View view;
    private final View secondaryView;

    public ViewSlider(View view)
    {
        this(view, null);
    }

    public ViewSlider(View view, View secondaryView)
    {
        this.view = view;
        this.secondaryView = secondaryView;
    }

    public View getView()
    {
        return view;
    }

    public View getSecondaryView()
    {
        return secondaryView;
    }

    public void setVisibility2(int visibility)
    {
        view.setVisibility(visibility);
        if (secondaryView != null)
        {
            secondaryView.setVisibility(visibility);
        }
    }

    /** Shows the step and slides it in from the right edge to its place. */
    public void slideInFromRight(int width, long duration, Animator.AnimatorListener listener)
    {
        slideIn(width, duration, listener);
    }

    /** Shows the step and slides it in from the left edge to its place. */
    public void slideInFromLeft(int width, long duration, Animator.AnimatorListener listener)
    {
        slideIn(-width, duration, listener);
    }

    /** Slides the step out to the right edge; it stays visible until someone hides it. */
    public void slideOutToRight(int width, long duration)
    {
        view.animate().translationX(width).setDuration(duration).setListener(null);
    }

    /** Slides the step out to the right edge; the listener hears the end of the slide. */
    public void slideOutToRightWithListener(int width, long duration, Animator.AnimatorListener listener)
    {
        view.animate().translationX(width).setDuration(duration).setListener(listener);
    }

    /**
     * Moves the step off to the left, where the following step leaves it when moving forward and
     * from where slideInFromLeft brings it back.
     */
    public void restoreFromLeft(int width, long duration)
    {
        view.animate().translationX(-width).setDuration(duration).setListener(null);
    }

    private void slideIn(int fromX, long duration, Animator.AnimatorListener listener)
    {
        setVisibility2(View.VISIBLE);
        view.setTranslationX(fromX);
        view.animate().translationX(0).setDuration(duration).setListener(listener);
    }
}
