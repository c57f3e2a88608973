package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reserves the divider's intrinsic height above every row except the first, and draws the divider
 * in that gap.
 */
public class NotificationDividerDecoration extends RecyclerView.ItemDecoration {

	final NotificationsFragment fragment;
    private Drawable divider;

    public NotificationDividerDecoration(NotificationsFragment fragment, Drawable divider) {
    	this.fragment = fragment;
    	
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // we want to retrieve the position in the list
        final int position = parent.getChildAdapterPosition(view);

        // add a margin if it is an item after the first
        if (position == 0) {
            return;
        }
        
        // we add the height of a divider on the top as spacing
        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // we retrieve the number of children and iterate on that
        final int childCount = parent.getChildCount();
        // Stops at childCount - 1, so no divider is drawn below the last visible child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider goes right below the child and its bottom margin, which is the space
            // reserved above the next row.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            // draw the divider below the child
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
