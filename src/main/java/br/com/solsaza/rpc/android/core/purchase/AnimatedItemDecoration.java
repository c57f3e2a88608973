package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * While the item animator runs, this decoration fills the gap left by a removed row with red,
 * matching the swipe background.
 */
final class AnimatedItemDecoration extends RecyclerView.ItemDecoration {
    final  NotificationsFragment fragment;

    AnimatedItemDecoration(final NotificationsFragment fragment) { this.fragment = fragment; }


    private void initBackground() {
        background = new ColorDrawable(Color.RED);
        initialized = true;
    }

    Drawable background;
    boolean initialized;

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        if (!initialized) { initBackground(); }

        // Outside an animation nothing extra is painted.
        if (parent.getItemAnimator().isRunning()) {


            // some items might be animating down and some items might be animating up to close the gap left by the removed item
            // this is not exclusive, both movement can be happening at the same time
            // find first child with translationY > 0
            // and last one with translationY < 0
            // we're after a rect that is not covered in recycler-view views at this point in time
            View lastViewComingDown = null;
            View firstViewComingUp = null;
            // this is fixed
            final int left = 0;
            final int right = parent.getWidth();
            // this we need to find out
            int top = 0;
            int bottom = 0;
            // find relevant translating views
            final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            for (int i = 0, viewCount = layoutManager.getChildCount(); i <viewCount; ++i) {
                final View child = layoutManager.getChildAt(i);
                // Children are visited in layout order, so the gap lies between the last child
                // with negative translation and the first child with positive translation.
                if (child.getTranslationY() < 0) {
                    // view is coming down
                    lastViewComingDown = child;
                } else if (child.getTranslationY() > 0) {
                    // view is coming up
                    if (firstViewComingUp == null) { firstViewComingUp = child; }
                }
            }
        // Both edges use drawn positions, meaning layout position plus translation. Example: upper
        // bottom 500 with translation -40 gives top 460.
        if (lastViewComingDown != null && firstViewComingUp != null) {
                // views are coming down AND going up to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
        } else if (lastViewComingDown != null) {
                // views are going down to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                // When only one side moves, the other edge of the gap is that view's own layout
                // edge.
                bottom = lastViewComingDown.getBottom();
        } else if (firstViewComingUp != null) {
                // views are coming up to fill the void
                top = firstViewComingUp.getTop();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            }
            // If no child is translated, top and bottom both stay 0 and the drawn area is empty.
            background.setBounds(left, top, right, bottom);
            background.draw(c);

        }
        super.onDraw(c, parent, state);
    }
}
