/*
 * Turns recycler item clicks into callbacks that receive data positions. onClickItem and
 * onLongClickItem map the adapter position through the Paginator given to setSelectionTracker,
 * then pass it to onClickAt and onLongClickAt; onViewAttached forwards to onAttach.
 * setSelectionTracker must be called before any click is dispatched, because the tracker field is
 * used without a null check.
 */
package app.comments.ui;

import android.view.View;

import adapter.loading.Paginator;

import recycler.items.ItemClickListener;

public class CommentItemClickHandler implements ItemClickListener {
    private Paginator selectionTracker;

    protected void onAttach() {
        throw null;
    }

    protected void onClickAt(View view, int position) {
        throw null;
    }

    protected void onLongClickAt(View view, int position) {
        throw null;
    }

    // Adapter positions are translated to data positions before dispatch
    @Override
    public final void onClickItem(View view, int position) {
        onClickAt(view, selectionTracker.toDataPosition(position));
    }

    @Override
    public final void onLongClickItem(View view, int position) {
        onLongClickAt(view, selectionTracker.toDataPosition(position));
    }

    @Override
    public void onViewAttached() {
        onAttach();
    }

    public void setSelectionTracker(Paginator tracker) {
        this.selectionTracker = tracker;
    }
}
