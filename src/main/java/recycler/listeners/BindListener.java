package recycler.listeners;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives every bind that BindListenerDispatcher forwards to its registered listeners.
 */
public interface BindListener {

    /**
     * @param viewHolder View holder which was bound
     * @param position Position which was bound
     */
    void onViewHolderBound(RecyclerView.ViewHolder viewHolder, int position);
}
