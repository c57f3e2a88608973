/*
 * Swipe handling for the notifications list. Rows are never dragged. A swipe marks the row pending
 * removal when the adapter has undo enabled, or removes it at once otherwise, and a row already
 * pending removal cannot be swiped. While a row is drawn it paints a red strip over the uncovered
 * area and a white-tinted clear icon centred vertically near the right edge. The drawables are
 * built on first draw from the fragment's activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    final NotificationsFragment fragment;

    SwipeToDeleteCallback(final NotificationsFragment fragment, final int dragDirs, final int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    // used for up and down movements
    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so rows keep their order.
        return false;
    }

    @Override
    public int getSwipeDirs(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        final NotificationAdapter notificationAdapter = (NotificationAdapter) recyclerView.getAdapter();
        if (notificationAdapter.isUndoEnabled() && notificationAdapter.isPendingRemoval(position)) {
            // Zero swipe directions disables swiping for a row waiting on undo, so it cannot be
            // marked or removed twice.
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
        final int position = viewHolder.getAdapterPosition();
        final NotificationAdapter notificationAdapter = (NotificationAdapter) fragment.recyclerView.getAdapter();
            if (notificationAdapter.isUndoEnabled()) {
                notificationAdapter.markPendingRemoval(position);
            } else {
                notificationAdapter.removeItem(position);
            }
    }

    Drawable background;
    Drawable icon;
    /**
     * Guards initDrawables so the drawables and margin are built once, on the first draw.
     */
    boolean initialized;

    private void initDrawables() {
        background = new ColorDrawable(Color.RED);
        icon = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_clear);
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // getDimension gives pixels as a float, and the cast truncates it.
        iconMargin = (int) fragment.getActivity().getResources().getDimension(R.dimen.ic_clear_margin);

        initialized = true;
    }

    int iconMargin;

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

        final View itemView = viewHolder.itemView;

        // A holder with no adapter position is skipped entirely, including the super call, so
        // nothing is drawn or translated for it.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (!initialized) {
            initDrawables();
        }


            // The strip runs from the row's right edge moved by dX back to that edge. For example,
            // right 1080 and dX -200 give 880 to 1080.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);
            int itemHeight = itemView.getBottom() - itemView.getTop();
            int intrinsicWidth = icon.getIntrinsicWidth();
            int intrinsicHeight = icon.getIntrinsicHeight();
            // The icon sits iconMargin from the right edge and does not move with dX, so the
            // sliding row uncovers it.
            int xMarkLeft = itemView.getRight() - iconMargin - intrinsicWidth;
            int xMarkRight = itemView.getRight() - iconMargin;
            // This centres the icon vertically: a 200 px row with a 48 px icon puts its top 76 px
            // below the row's top.
            int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            int xMarkBottom = xMarkTop + intrinsicHeight;
            icon.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
            icon.draw(c);

        // The super call translates the row by dX after the background is painted, so the row
        // covers all but the swiped-away part.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
