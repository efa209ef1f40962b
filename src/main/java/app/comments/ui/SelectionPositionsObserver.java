/*
 * Keeps the selected comment positions in two forms: the data positions given to setPositions, and
 * those positions mapped to adapter positions through the Paginator tracker. getSelectedPositions
 * returns the mapped form. setTracker registers this object as a data observer on the tracker, and
 * every change notification remaps the stored data positions. setTracker must run before
 * setPositions or any notification, because the tracker is used without a null check.
 */
package app.comments.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.feed.CommentsAdapter;

import adapter.loading.Paginator;

import recycler.items.SelectedPositionsSource;

import java.util.ArrayList;
import java.util.List;

public class SelectionPositionsObserver extends RecyclerView.AdapterDataObserver implements SelectedPositionsSource, CommentsAdapter.SelectionListener {

    /**
     * Adapter positions, index-aligned with positions; getSelectedPositions returns this same list
     * object, so callers holding it see later remaps.
     */
    private final List<Integer> mappedPositions = new ArrayList<>();
    /**
     * Data positions as last given to setPositions; change notifications never alter them, only
     * their mapped values.
     */
    private final List<Integer> positions = new ArrayList<>();
    private Paginator tracker;

    @Override
    public void onChanged() {
        super.onChanged();
        refreshMappedPositions();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        refreshMappedPositions();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        refreshMappedPositions();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        refreshMappedPositions();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        refreshMappedPositions();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        refreshMappedPositions();
    }

    // Recomputes adapter positions for the stored data positions
    private void refreshMappedPositions() {
        // Clearing first keeps the mapped list the same length as positions, one entry per stored
        // data position.
        mappedPositions.clear();
        for (int position : positions) {
            mappedPositions.add(tracker.toAdapterPosition(position));
        }
    }

    @Override
    public List<Integer> getSelectedPositions() {
        return mappedPositions;
    }

    @Override
    public void setPositions(List<Integer> positions) {
        // Both lists are rebuilt from the argument, so any earlier selection is replaced rather
        // than merged.
        this.positions.clear();
        mappedPositions.clear();
        for (int position : positions) {
            mappedPositions.add(tracker.toAdapterPosition(position));
            this.positions.add(position);
        }
    }

    /**
     * Empties both lists but leaves the tracker registration in place.
     */
    public void clear() {
        mappedPositions.clear();
        positions.clear();
    }

    /**
     * Unregisters from the previous tracker first, so this observer never stays registered on two
     * trackers at once.
     */
    public void setTracker(Paginator tracker) {
        if (this.tracker != null) {
            this.tracker.unregisterObserver(this);
        }
        this.tracker = tracker;
        tracker.registerObserver(this);
    }
}
