/*
 * Animation that changes a view's layout width on each frame, moving from its width at
 * construction to a target width and requesting a new layout.
 */
package br.com.solsaza.rpc.android.core.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation
{

    final int startWidth;
    final int targetWidth;
    View view;

    public ResizeAnimation(View view, int targetWidth)
    {
        this.view = view;
        this.targetWidth = targetWidth;
        // The start width is captured once here, so a view not yet laid out starts from width 0.
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {

        // The width is a linear blend of the two widths. For example, going from 100 to 300 at
        // interpolated time 0.5 gives 200.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);

        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }

}
