/*
 * Turns RecyclerView scroll, data and bind events into page notifications on PagerScrollNotifier,
 * keeping the current page in a PositionHolder. attachListeners registers a scroll listener, a
 * data observer, a bind listener, the visibility controller and the plugin. destroy removes them
 * once, guarded by the attached flag. Scroll-state updates, delayed rescrolls and bind reactions
 * are posted to a main-thread handler whose queue destroy clears. Both attachListeners and destroy
 * call getAdapter(), so an adapter must be set on the recycler first.
 */
package app.gallery;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.GalleryRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import app.feed3.GalleryNavigator;
import app.feed3.ScrollDirection;
import app.logging.Logger;
import welratec.PagerScrollNotifier;
import publishing.PublishingState;
import recycler.listeners.BindListener;
import recycler.listeners.BindListenerDispatcher;
import recycler.snap.ScrollPositionProvider;
import visibility.VisibilityController;
import status.ActivityState;
import ui.nativead.holder.BaseAdViewHolder;
import ui.recycler.plugin.PositionHolder;
import ui.recycler.plugin.RecyclerPlugin;

import java.util.Iterator;

import mobi.garlavel.gallery_new.items.recycleview.NewGalleryLayoutManager;

public class GalleryPresenter implements GalleryNavigator {

    /**
     * Defers state updates to a later main-loop turn; destroy removes everything still queued on
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RecyclerView.OnScrollListener scrollListener = new ScrollListener();
    private final GalleryRecyclerView recyclerView;
    private final PagerScrollNotifier navigator;
    private final PositionHolder positionState;
    private final BindListenerDispatcher holderTracker;
    private final HolderRemovalListener recycleListener = new HolderRemovalListener();
    private final DataChangeObserver dataObserver = new DataChangeObserver();
    private final VisibilityController visibilityController;
    private final GalleryViewHolderStore holderStore;
    private final RecyclerPlugin recyclerPlugin;
    private final ScrollPositionProvider scrollPositionProvider;
    /**
     * The page the bind listener waits for; -1 means no page is pending.
     */
    private int currentPosition = -1;
    /**
     * Keeps destroy from undoing listeners that were never added, or removing them twice.
     */
    private boolean attached = false;

    public GalleryPresenter(
            PagerScrollNotifier navigator,
            PositionHolder positionState,
            PublishingState publishingState,
            BindListenerDispatcher holderTracker,
            VisibilityController visibilityController,
            GalleryViewHolderStore holderStore,
            ScrollPositionProvider scrollPositionProvider,
            RecyclerPlugin recyclerPlugin) {

        this.recyclerView = publishingState.getView();
        this.navigator = navigator;
        this.positionState = positionState;
        this.holderTracker = holderTracker;
        this.visibilityController = visibilityController;
        this.holderStore = holderStore;
        this.recyclerPlugin = recyclerPlugin;
        this.scrollPositionProvider = scrollPositionProvider;
    }

    private void releaseHolders() {
        // Detaches every non-null holder in holderStore and logs each holder's last error.
        for (Iterator<BaseAdViewHolder> it = holderStore.holderIterator(); it.hasNext(); ) {
            BaseAdViewHolder holder = it.next();
            if (holder != null) {
                Logger.info("Holder is detached", holder.getLastError());
                holder.detach();
            }
        }
    }

    /**
     * Вычислить новую позицию
     */
    private int getPageCount() {
        // The page comes from ScrollPositionProvider, which gets the recycler in attachListeners
        // and null in destroy.
        return scrollPositionProvider.getPosition();
    }

    /**
     * Обновить текущую позицию
     */
    private void updatePosition(final int newPosition) {
        int oldPosition = positionState.getPosition();
        // Only a real change is stored and reported: 3 to 3 does nothing, while 3 to 4 stores 4
        // and then calls notifyPageChanged(3, 4).
        if (oldPosition == newPosition) {
            return;
        }
        positionState.setPosition(newPosition);
        navigator.notifyPageChanged(oldPosition, newPosition);
    }

    private void notifyScrolled(final int dx, final int dy) {
        int oldPosition = positionState.getPosition();
        navigator.notifyScrolled(oldPosition, dx, dy);
    }

    private void notifyStateChanged(final ActivityState state) {
        // The direction is reset before the activity state is reported.
        navigator.setScrollDirection(ScrollDirection.UNKNOWN);
        navigator.notifyActivityState(state, positionState.getPosition());
    }

    @Override
    public void setPosition(int position) {
        // Only records the page for HolderRemovalListener; nothing scrolls here.
        currentPosition = position;
    }

    @Override
    public void scrollToPosition(int pageIndex) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only sets a scroll limit, and only on NewGalleryLayoutManager; any other layout manager
        // leaves this call with no effect.
        if (layoutManager instanceof NewGalleryLayoutManager) {
            ((NewGalleryLayoutManager) layoutManager).setScrollLimit(pageIndex);
        }
    }

    @Override
    public void attachListeners() {
        attached = true;
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
        visibilityController.start();
        scrollPositionProvider.attach(recyclerView);
        holderTracker.addListener(recycleListener);
        recyclerPlugin.attach(recyclerView);

    }

    @Override
    public void destroy() {
        if (!attached) {
            return;
        }

        attached = false;
        // Removes all pending posts, including the 100 ms rescroll queued by DataChangeObserver.
        mainHandler.removeCallbacksAndMessages(null);
        recyclerPlugin.destroy();
        visibilityController.stop();
        releaseHolders();
        // With the position reset to -1, the next updatePosition after reattaching always reports
        // a change.
        positionState.setPosition(-1);
        holderTracker.removeListener(recycleListener);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
        recyclerView.stopScroll();
        scrollPositionProvider.attach(null);
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Обновление состояния
         */
        private void updateScrollState(ActivityState newState) {
            // Skips states the navigator already has, so DRAGGING followed by SETTLING, both
            // ACTIVE, triggers a single update.
            if (newState == navigator.getActivityState()) {
                return;
            }
            // Visibility is refreshed before the page is recomputed and the new state is reported.
            visibilityController.update();

            updatePosition(getPageCount());
            notifyStateChanged(newState);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            ActivityState state;
            // Idle and any unknown state map to INACTIVE; dragging and settling map to ACTIVE.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                state = ActivityState.INACTIVE;
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                state = ActivityState.ACTIVE;
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                state = ActivityState.ACTIVE;
            } else {
                state = ActivityState.INACTIVE;
            }
            // The lambda captures this callback's state, so queued updates run in arrival order.
            mainHandler.post(() -> updateScrollState(state));
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final boolean isVertical = GalleryPresenter.this.recyclerView.f();

            // isVertical selects which delta is checked; events with zero movement along that axis
            // are ignored.
            if ((isVertical && dy == 0) || (!isVertical && dx == 0)) {
                return;
            }

            // Определяем направление скролла
            if (isVertical && dy > 0
                    || !isVertical && dx > 0) {
                navigator.setScrollDirection(ScrollDirection.FORWARD);
            } else {
                navigator.setScrollDirection(ScrollDirection.BACKWARD);
            }

            // Обновляем видимые страницы
            visibilityController.update();
            // The page is recomputed on every scroll event that moves, so page changes are
            // reported while scrolling is still in progress.
            updatePosition(getPageCount());
            notifyScrolled(dx, dy);
        }
    }

    private class DataChangeObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Resets the page to -1 and then nudges the list by one pixel, so the scroll callbacks run
         * again and report the page from scratch.
         */
        private void scrollAfterRemove() {
            positionState.setPosition(-1);
            recyclerView.smoothScrollBy(1, 1);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Nothing is scheduled when the list has no adapter or is now empty.
            if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
                return;
            }
            // Delayed by 100 ms.
            mainHandler.postDelayed(
                    () -> scrollAfterRemove(),
                    100
            );
        }
    }

    private class HolderRemovalListener implements BindListener {

        /**
         * Refreshes visibility, reports the page, and then clears the pending page so that later
         * binds of it are ignored.
         */
        private void releasePosition(int newPosition) {
            visibilityController.update();
            updatePosition(newPosition);
            currentPosition = -1;
        }

        @Override
        public void onViewHolderBound(RecyclerView.ViewHolder holder, int position) {
            // Reacts only when the pending page set through setPosition is bound.
            if (currentPosition != position) {
                return;
            }

            mainHandler.post(() -> releasePosition(position));
        }
    }
}
