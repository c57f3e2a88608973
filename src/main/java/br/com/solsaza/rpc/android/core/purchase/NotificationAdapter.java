/*
 * Backs the notification list with a swipe-to-delete flow that has an undo step. A swiped row is
 * first marked pending: it turns red with an undo button, and a RemoveItemRunnable is posted to
 * run after 1500 ms. The undo button cancels that runnable and restores the row. Final removal
 * deletes the row from the shared list and from the fragment's dao, then asks the fragment to
 * refresh its empty state. The items list is the fragment's own list object, so the fragment's
 * in-place reloads show up here.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.domain.Notificacao;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items, pendingItems and pendingRemovals must stay in step: an item is in pendingRemovals only
 * while it is in pendingItems and its runnable is still queued on handler.
 */
class NotificationAdapter extends RecyclerView.Adapter {

    final NotificationsFragment fragment;
    OnNotificationClickListener listener;
    List<Notificacao> items;
    /**
     * Items shown as pending deletion; membership is checked with contains, so it relies on
     * Notificacao equality.
     */
    List<Notificacao> pendingItems;

    boolean undoEnabled;
    Handler handler = new Handler();
    /**
     * Maps each pending item to its queued runnable, so undo can cancel exactly that runnable.
     */
    HashMap<Notificacao, Runnable> pendingRemovals = new HashMap<>();

    public NotificationAdapter(NotificationsFragment fragment, List items, OnNotificationClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.items = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        // The list passed in replaces the one made just above, so the adapter and the fragment
        // share one list and changes by either are seen by both.
        this.items = items;
        this.undoEnabled = true;
    }

    /**
     * Negative positions such as RecyclerView.NO_POSITION (-1) return false instead of reaching
     * items.get.
     */
    public boolean isPendingRemoval(int position) {
        if(position < 0){
            return false;
        }
        Notificacao item = items.get(position);
        return pendingItems.contains(item);
    }

    public boolean isUndoEnabled() { return undoEnabled; }

    /**
     * A second call for the same item does nothing, so a second removal timer is never queued for
     * one row.
     */
    public void markPendingRemoval(int position) {
        if(position < 0){
            return;
        }
        final Notificacao item = items.get(position);
        if (!pendingItems.contains(item)) {
            pendingItems.add(item);
            notifyItemChanged(position);
            // the item is removed after a short delay unless the removal is undone
            RemoveItemRunnable pendingRemovalRunnable = new RemoveItemRunnable(this, item);
            // 1500 ms is how long the undo button stays usable before RemoveItemRunnable runs.
            handler.postDelayed(pendingRemovalRunnable, 1500);
            pendingRemovals.put(item, pendingRemovalRunnable);
        }
    }

    /**
     * Positions outside 0..size-1 are ignored; with three items, position 3 or -1 returns at once.
     */
    public void removeItem(int position) {
        if (!((items.size() - 1) >= position && position >= 0 )) return;
        Notificacao item = items.get(position);
        if (pendingItems.contains(item)) {
            pendingItems.remove(item);
        }
        if (items.contains(item)) {
            items.remove(position);
            try {
                // If the dao throws, the row is already gone from the list and stays gone; only
                // the stack trace is printed.
                this.fragment.dao.delete2(item);
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
            notifyItemRemoved(position);
        }

        // Runs even if the item was not found, so the fragment's empty view and trash button match
        // the list.
        fragment.updateEmptyState();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a read notification and 0 an unread one; onBindViewHolder uses it to
        // choose the pin and highlight.
        return items.get(position).isLida() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        final Notificacao item = items.get(position);
       
        // Pending rows hide every text field and the pin and show only the undo button on red.
        if (pendingItems.contains(item)) {
            viewHolder.itemView.setBackgroundColor(Color.RED);
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.messageView.setVisibility(View.GONE);
            viewHolder.pinIcon.setVisibility(View.GONE);                         
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.undoButton.setVisibility(View.VISIBLE);
            viewHolder.undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the runnable from the map before cancelling it means a later undo
                    // or removal finds no stale entry.
                    Runnable pendingRemovalRunnable = pendingRemovals.remove(item);
                    if (pendingRemovalRunnable != null) {
                        handler.removeCallbacks(pendingRemovalRunnable);
                    }
                    pendingItems.remove(item);
                    // The position is looked up again because rows above may have been removed
                    // since this row was bound.
                    int index = items.indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            });
            // Tapping the red row goes to DeleteItemClickListener, which receives this adapter and
            // the item.
            viewHolder.container.setOnClickListener(new DeleteItemClickListener(this, item));

        } else {

        	// This white background is replaced just below by the unread highlight or by white
        	// again.
        	viewHolder.itemView.setBackgroundColor(Color.WHITE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            
            viewHolder.titleView.setText(item.getTitulo());
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText(item.getMensagem());
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setText(item.getData());
            
            // Unread rows (type 0) show the pin and the active_notification color.
            if (getItemViewType(position) == 0) {
                viewHolder.pinIcon.setVisibility(View.VISIBLE);
                viewHolder.itemView.setBackgroundColor(fragment.getResources().getColor(R.color.active_notification));
            } else {                
                viewHolder.pinIcon.setVisibility(View.GONE);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
            
            viewHolder.undoButton.setVisibility(View.GONE);
            // Holders are recycled, so listeners set while the row was pending must be cleared
            // here.
            viewHolder.undoButton.setOnClickListener(null);
            viewHolder.container.setOnClickListener(null);
            // Replaces the HolderClickListener that the view holder's constructor set on itemView.
            viewHolder.itemView.setOnClickListener(new ItemActionClickListener(this, viewHolder));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not used here; every row uses the same NotificationViewHolder layout.
        return new NotificationViewHolder(this, parent, listener);
    }

}
