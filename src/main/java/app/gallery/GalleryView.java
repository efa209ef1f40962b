/*
 * Wraps the GalleryRecyclerView found in a container view. The constructor gives it a fixed size,
 * a NewGalleryLayoutManager whose orientation follows the short scheme, a shared recycled pool and
 * a touch-intercept flag. Other methods forward to the recycler or the layout manager. The current
 * position is read from the shared PositionHolder, and setPosition does nothing.
 */
package app.gallery;

import android.view.View;

import androidx.appcompat.widget.GalleryRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import co.briroto.x.R;

import gallery.adapter.GalleryItemsAdapter;
import mobi.garlavel.gallery_new.items.recycleview.NewGalleryLayoutManager;
import publishing.PublishingState;
import ui.recycler.plugin.PositionHolder;

public class GalleryView implements PublishingState {

    private final GalleryRecyclerView recyclerView;
    private final PositionHolder positionProvider;
    private final NewGalleryLayoutManager layoutManager;

    public GalleryView(View containerView, GalleryViewPool pool, PositionHolder positionProvider, boolean isShortScheme) {
        this.positionProvider = positionProvider;
        // Requires the container to hold R.id.recycler_view.
        recyclerView = containerView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The short scheme lays items out vertically; otherwise they run horizontally.
        layoutManager = new NewGalleryLayoutManager(containerView.getContext(), isShortScheme ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The pool comes from GalleryViewPool, so recycled holders are shared with anything else
        // using that pool.
        recyclerView.setRecycledViewPool(pool.getPool());
        recyclerView.setDisallowInterceptStopTouch(isShortScheme);
    }

    @Override
    public void scrollTo(int pageIndex, boolean smooth) {
        if (smooth) {
            recyclerView.smoothScrollToPosition(pageIndex);
        } else {
            recyclerView.scrollToPosition(pageIndex);
        }
    }

    @Override
    public int getCurrentPosition() {
        return positionProvider.getPosition();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItemsAdapter(GalleryItemsAdapter view) {
        // Passing true makes swapAdapter remove and recycle the existing views; the cast requires
        // the adapter to be a RecyclerView.Adapter.
        recyclerView.swapAdapter((RecyclerView.Adapter) view, true);
    }

    @Override
    public void setTouchesEnabled(boolean enabled) {
        recyclerView.setEnableTouches(enabled);
    }

    @Override
    public void setLayoutOffset(int index, int width) {
        // Hands the offset to the layout manager, which applies it on a later layout pass.
        layoutManager.setPendingScroll(index, width);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        layoutManager.setScrollEnabled(enabled);
    }


    @Override
    public GalleryRecyclerView getView() {
        return recyclerView;
    }

    public void clearAdapter() {
        // Detaches the adapter; GalleryComponentFactory.destroy calls this before clearing the
        // pool.
        recyclerView.setAdapter(null);
    }

    @Override
    public void setVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }
}
