/*
 * Keeps media near the gallery's current position loaded, pinned in the media cache or released.
 * Position changes, page removals and later item lists reach updateWindow. It asks
 * LoadRangeCalculator for a load range, a next-load range and a wider prefetch range, then diffs
 * them against three item sets kept from the previous call. Items entering a range are bound,
 * marked or pinned through the collaborators, and items leaving one are cleared and unpinned.
 * attach must run before any position update.
 */
package app.gallery.bind;

import javax.inject.Inject;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import feed.merge.GalleryController;
import feed.merge.GalleryItemsContainer;
import feed.merge.GalleryItemsHolder;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import presenter.BasePresenter;
import viewmodel.ViewModelHost;

import app.mediacache.CacheFile;
import app.mediacache.MediaCacheManager;

import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;
import mobi.garlavel.rest.content.GarlaVel;

import app.feed3.TrackingValueProvider;
import app.feed3.ContentStateViewModel;
import feed.ContentStateController;

import app.prefetch.DownloadResource;
import app.prefetch.DownloadStatus;

import cache.CacheKeys;

import app.menu.criteria.ExperimentTimings;

import subscriptions.ContentSubscriptions;

import blocked.BlockedContentManager;

import paging.LoadRangeCalculator;

import app.math.Interval;

import app.gif.ContentTypeUtils;

import app.logging.Logger;
import app.logging.SoftAssertions;

import gallery.item.GalleryContentItem;

public class GalleryPrefetcher extends BasePresenter<ContentStateViewModel> {

    /**
     * fetchCount and loadInMemory are clamped to at least 1 in the constructor, while
     * prefetchCount is kept as configured; a value of 0 or less turns off the next-load range.
     */
    private final int fetchCount;
    private final int prefetchCount;
    private final int loadInMemory;
    private final TrackingValueProvider trackingValueProvider;
    private final GalleryController galleryController;

    private final ContentStateController contentStateController;
    private final ContentSubscriptions contentSubscriptions;
    private final BlockedContentManager blockedContentManager;
    private final GalleryItemsHolder galleryItemsHolder;
    private final MediaCacheManager mediaCacheManager;
    private final LoadRangeCalculator loadRangeCalculator;
    private final ExperimentTimings experimentTimings;

    private final ItemsObserver observer;

    /**
     * Items in the last load range; an item missing here when it enters that range is treated as
     * newly visible.
     */
    private final Set<GarlaVel> loadedItems;
    /**
     * Items in the last next-load range, passed to releaseProcessed when they first enter it.
     */
    private final Set<GarlaVel> processedItems;
    /**
     * Items pinned by markPrefetched; whatever is left here after a window update, or at detach,
     * is unpinned and removed.
     */
    private final Set<GarlaVel> pendingItems;

    /**
     * Set in attach and nulled in detach; updateWindow and its helpers use it without a null
     * check.
     */
    @Nullable
    private ContentStateViewModel contentStateViewModel;
    private boolean active;
    /**
     * -1 after attach, which makes the next updateWindow an initial one with no next-load range.
     */
    private int lastPosition;

    @Inject
    public GalleryPrefetcher(ContentStateController contentStateController, ContentSubscriptions contentSubscriptions,
                             BlockedContentManager blockedContentManager,
                             GalleryItemsHolder galleryItemsHolder, TrackingValueProvider trackingValueProvider,
                             GalleryController galleryController, LoadRangeCalculator loadRangeCalculator,
                             PrefetchConfig prefetchConfig, MediaCacheManager mediaCacheManager,
                             ExperimentTimings experimentTimings){
        this.contentStateController = contentStateController;
        this.contentSubscriptions = contentSubscriptions;
        this.blockedContentManager = blockedContentManager;
        this.trackingValueProvider = trackingValueProvider;

        loadedItems = Collections.synchronizedSet(new ArraySet<>());
        processedItems = Collections.synchronizedSet(new ArraySet<>());
        pendingItems = Collections.synchronizedSet(new ArraySet<>());

        this.fetchCount = Math.max(prefetchConfig.getFetchCount(), 1);
        this.prefetchCount = prefetchConfig.getPrefetchCount();
        this.loadInMemory = Math.max(prefetchConfig.getLoadInMemory(), 1);

        this.galleryItemsHolder = galleryItemsHolder;
        this.galleryController = galleryController;
        this.mediaCacheManager = mediaCacheManager;
        this.loadRangeCalculator = loadRangeCalculator;
        this.experimentTimings = experimentTimings;
        observer = new ItemsObserver();
    }

    // The first non-empty list prefetches around the current position; later ones move the load window.
    private class ItemsObserver implements Observer<GalleryItemsContainer> {

        /**
         * The flag lives on the one observer built in the constructor, so after a re-attach it
         * stays false and new lists go straight to onPositionChanged.
         */
        private boolean firstEmission = true;

        @Override
        public void onChanged(@Nullable GalleryItemsContainer galleryItemsContainer) {
            if (galleryItemsContainer != null && galleryItemsContainer.getItems() != null) {
                List<GalleryAdapterItem> itemsFromAdapter = galleryItemsContainer.getItems();
                if (itemsFromAdapter != null && !itemsFromAdapter.isEmpty()) {
                    int currentItemIndex = galleryController.getCentralPosition();
                    if(firstEmission){
                        // The first list only pins the prefetch range; lastPosition stays -1, so
                        // the next position change still builds an initial window.
                        prefetchInterval(currentItemIndex, itemsFromAdapter.size());
                        firstEmission = false;
                    } else {
                        onPositionChanged(currentItemIndex);
                    }

                }
            }
        }
    }

    private void releaseItem(@NonNull GarlaVel content) {
        blockedContentManager.release(content);
    }

    /**
     * Pins and records the item only if the position resolves to non-app content; other rows and
     * out-of-range positions are skipped.
     */
    private void prefetchPosition(int position) {
        GarlaVel content = getItemAt(position);
        if (content != null) {
            if (ContentTypeUtils.isNotAppContent(content)) {
                markPrefetched(content);
            }
        }
    }

    private void markPrefetched(@NonNull GarlaVel content) {
        enqueueLoad(content);
        pendingItems.add(content);
    }

    /**
     * Fully drops an item: unbinds it, clears its states, removes it from the view model and
     * unpins its cache key; needs contentStateViewModel to be set.
     */
    private void removeFromLoading(@NonNull GarlaVel content) {
        clearItemState(content);
        notifyItemChanged(content);
        contentStateViewModel.removeContent(content.id);
        mediaCacheManager.unpin(CacheKeys.createKey(content.id, content.getLoadUrl()));
    }

    private void clearItemState(@NonNull GarlaVel content) {
        contentSubscriptions.unbind(content);
        blockedContentManager.unbindThumb(content);
        blockedContentManager.clearState(content);
    }

    // Drops a failed or cancelled item from the loaded set so that it gets loaded again.
    private void refreshState(int targetPosition) {
        if (experimentTimings.isEnabled()) {
            GarlaVel content = getItemAt(targetPosition);
            if (contentStateViewModel != null && content != null) {
                final LiveData<DownloadResource<?>> stateLiveData = contentStateViewModel.getPrimaryState(content.id);
                if (stateLiveData != null) {
                    DownloadResource state = stateLiveData.getValue();
                    if (state != null) {
                        Object status = state.status;
                        if (status == DownloadStatus.ERROR || status == DownloadStatus.CANCEL) {
                            // Taking the item out of loadedItems before updateWindow makes the
                            // diff treat it as newly visible, so onItemVisible starts its load
                            // again.
                            loadedItems.remove(content);
                            clearItemState(content);
                        }
                    }
                }
            }
        }
    }

    private void notifyItemChanged(@NonNull GarlaVel content) {
        contentStateController.clearFromState(content);
        blockedContentManager.clearState(content);
    }

    private void flushPending() {
        for (GarlaVel content : pendingItems) {
            removeFromLoading(content);
        }
        pendingItems.clear();
    }

    private void enqueueLoad(@NonNull GarlaVel content) {
        String id = CacheKeys.createKey(content.id, content.getLoadUrl());
        mediaCacheManager.pin(id);
    }

    @Nullable
    private GarlaVel getItemAt(int position) {
        // The current list is read from the LiveData on every call, so positions are checked
        // against the latest list.
        List<GalleryAdapterItem> items = galleryItemsHolder.getItemsData().getItemsLiveData().getValue().getItems();
        if (position >= 0 && position < items.size()) {
            GalleryAdapterItem adapterItem = items.get(position);
            // Only rows tagged TYPE_CONTENT resolve to content; the cast relies on that tag, and
            // the item is looked up by id in galleryController.
            if (adapterItem != null && TextUtils.equals(adapterItem.type, "TYPE_CONTENT")) {
                GalleryContentItem item = (GalleryContentItem) adapterItem;
                return galleryController.getContentById(item.contentId);
            } else {
                return null;
            }
        } else {
            // Out-of-range positions, including -1, are logged together with the tracking
            // from-param and return null instead of throwing.
            Logger.warn("Incorrect content position = " + position + " content size = " + items.size() +
                    " from = " + trackingValueProvider.getFromParam());
            return null;
        }
    }

    private int getItemCount() {
        return galleryItemsHolder.getItemsData().getItemsLiveData().getValue().getItems().size();
    }

    private void prefetchInterval(int position, int itemCount) {
        // Passes position - 1 as the previous position; for example, position 5 reaches the
        // calculator as 5 and 4. The loop below includes both ends of the range.
        Interval interval = loadRangeCalculator.calculatePrefetchRange(position, position - 1, fetchCount, prefetchCount, loadInMemory, itemCount);

        for (int i = interval.getStart(); i < interval.getEnd() + 1; i++) {
            prefetchPosition(i);
        }
    }

    private boolean isCached(GarlaVel content) {
        String loadUrl = content.getLoadUrl();
        String id = CacheKeys.createKey(content.id, loadUrl);
        CacheFile entry = mediaCacheManager.getEntry(id);
        // An entry counts as cached only when it exists and its size is final.
        return entry != null && entry.isSizeFinal();
    }

    private boolean needsLoad(@Nullable DownloadResource mainState, GarlaVel content) {
        // True unless the status is PROCESS_SUCCESS and the file is cached. Example: LOAD_SUCCESS
        // gives true; PROCESS_SUCCESS with a final cache entry gives false.
        return mainState == null || mainState.status == null || mainState.status != DownloadStatus.PROCESS_SUCCESS || !isCached(content);
    }

    private boolean needsReload(@Nullable DownloadResource mainState, GarlaVel content) {
        // && binds tighter than ||, so this reads needsLoad && ((not LOAD_SUCCESS and not LOADING)
        // or cached). Example: LOADING and uncached gives false, and ERROR gives true.
        return mainState == null || mainState.status == null ||
                needsLoad(mainState, content) && (mainState.status != DownloadStatus.LOAD_SUCCESS &&
                        mainState.status != DownloadStatus.LOADING || isCached(content));
    }

    private boolean isStateLoadable(@Nullable DownloadResource previewState) {
        // True when there is no state, or for any status other than PROCESS_SUCCESS, LOAD_SUCCESS
        // and LOADING, for example ERROR or CANCEL.
        return previewState == null || previewState.status == null || (previewState.status != DownloadStatus.PROCESS_SUCCESS &&
                previewState.status != DownloadStatus.LOAD_SUCCESS && previewState.status != DownloadStatus.LOADING);
    }

    // Recomputes the load, next-load and prefetch ranges around the new position and releases what fell out of them.
    private void updateWindow(int oldPosition, int newPosition, int itemCount) {
        if (itemCount == 0 || newPosition == -1) {
            Logger.warn("Can't create correct load interval: newPosition = " + newPosition + " count = " + itemCount);
            return;
        }

        // A negative old position, as set by attach, marks the first window, which gets no
        // next-load range.
        boolean init = oldPosition < 0;

        Interval loadInterval = loadRangeCalculator.calculateInitialRange(newPosition, oldPosition, fetchCount, itemCount);
        Interval nextLoadInterval = null;
        if (!init && prefetchCount > 0) {
            nextLoadInterval = loadRangeCalculator.calculateNextRange(newPosition, oldPosition, loadInterval, prefetchCount, itemCount);
        }
        Interval releasePrefetchedInterval = loadRangeCalculator.calculatePrefetchRange(newPosition, oldPosition, fetchCount, prefetchCount, loadInMemory, itemCount);

        // Each set is copied and cleared, then rebuilt from the new ranges; what stays only in a
        // copy has left that range.
        Set<GarlaVel> oldPrefetchedItems = new ArraySet<>(pendingItems);
        pendingItems.clear();

        Set<GarlaVel> oldProcessedItems = new ArraySet<>(processedItems);
        processedItems.clear();

        Set<GarlaVel> oldLoadedItems = new ArraySet<>(loadedItems);
        loadedItems.clear();

        // Items still inside the prefetch range are pinned again and removed from the old pending
        // copy, so only items that left the range remain there.
        for (int i = releasePrefetchedInterval.getStart(); i <= releasePrefetchedInterval.getEnd(); i++) {
            GarlaVel content = getItemAt(i);
            if (content != null && ContentTypeUtils.isNotAppContent(content)) {
                markPrefetched(content);
                oldPrefetchedItems.remove(content);
            }
        }
        for (int i = loadInterval.getStart(); i <= loadInterval.getEnd(); i++) {
            GarlaVel content = getItemAt(i);
            if (content != null && ContentTypeUtils.isNotAppContent(content)) {
                loadedItems.add(content);
                // An item moving from the next-load range into the load range has its controller
                // state cleared, and onItemVisible runs only for items that were not loaded
                // before.
                if (oldProcessedItems.contains(content)) {
                    notifyItemChanged(content);
                }
                if (!oldLoadedItems.contains(content)) {
                    onItemVisible(content);
                }
            }
        }
        if (nextLoadInterval != null) {
            for (int i = nextLoadInterval.getStart(); i <= nextLoadInterval.getEnd(); i++) {
                GarlaVel content = getItemAt(i);
                if (content != null && ContentTypeUtils.isNotAppContent(content)) {
                    processedItems.add(content);
                    if (!oldProcessedItems.contains(content)) {
                        // An item falling back from the load range is cleared before release; in
                        // both branches releaseProcessed runs once, when the item first enters
                        // this range.
                        if (oldLoadedItems.contains(content)) {
                            clearItemState(content);
                            releaseProcessed(content);
                        } else {
                            releaseProcessed(content);
                        }
                    }
                }
            }
        }

        // Runs after the prefetch loop has removed every item still in range from the copy, so
        // only items that left the range are dropped.
        for (GarlaVel content : oldPrefetchedItems) {
            removeFromLoading(content);
        }

        // Soft check that the view model holds no more states than the prefetch range has
        // positions; for example, a range of 3 to 7 allows 5.
        if (contentStateViewModel.getStateCount() > releasePrefetchedInterval.getEnd() - releasePrefetchedInterval.getStart() + 1) {
            SoftAssertions.fail("too many content datas: data count " + contentStateViewModel.getStateCount() + ", nDataInterval " + releasePrefetchedInterval);
        }
    }

    /**
     * Clears the controller state, then starts processing of the secondary state for a previewable
     * item and loading of the primary state, each only when needsLoad is true.
     */
    private void onItemVisible(@NonNull GarlaVel content) {
        notifyItemChanged(content);
        if (ContentTypeUtils.isPreviewable(content)) {
            LiveData<DownloadResource<?>> gallerySubState = contentStateViewModel.getSecondaryState(content.id);
            if (needsLoad(gallerySubState.getValue(), content)) {
                startProcessing(content);
            }
        }
        LiveData<DownloadResource<?>> galleryState = contentStateViewModel.getPrimaryState(content.id);
        if (needsLoad(galleryState.getValue(), content)) {
            startLoad(content);
        }
    }

    private void startLoad(@NonNull GarlaVel content) {
        contentSubscriptions.bind(content);
    }

    private void startProcessing(@NonNull GarlaVel content) {
        blockedContentManager.markBlocked(content);
    }

    private void releaseProcessed(@NonNull GarlaVel content) {
        // The primary state decides whether the item is added to the controller state; for a
        // previewable item, a loadable secondary state also releases it.
        LiveData<DownloadResource<?>> galleryState = contentStateViewModel.getPrimaryState(content.id);
        if (needsReload(galleryState.getValue(), content)) {
            notifyDisplayed(content);
        }
        if (ContentTypeUtils.isPreviewable(content)) {
            LiveData<DownloadResource<?>> subState = contentStateViewModel.getSecondaryState(content.id);
            if (isStateLoadable(subState.getValue())) {
                releaseItem(content);
            }
        }
    }

    private void notifyDisplayed(@NonNull GarlaVel content) {
        contentStateController.addToState(content);
    }

    /**
     * Looks up the item before the window moves, forgets it as loaded and rebuilds the window at
     * the same position, so it is treated as newly visible. A position without a content item
     * changes nothing.
     */
    public void onPageRemoved(int position) {
        GarlaVel content = getItemAt(position);
        if (content == null) {
            return;
        }
        loadedItems.remove(content);
        onPositionChanged(position);
    }

    /**
     * Leaves pendingItems alone; their pins are undone separately by flushPending.
     */
    public void resetCaches() {
        loadedItems.clear();
        processedItems.clear();
    }


    @Override
    public void attach(ViewModelHost<ContentStateViewModel> viewModelHost) {
        // Everything is set before the observer is added, because observeForever can deliver the
        // current list at once and that path may reach onPositionChanged.
        lastPosition = -1;
        active = true;
        contentStateViewModel = viewModelHost.getViewModel();
        contentStateController.attach(viewModelHost);
        contentSubscriptions.attach(viewModelHost);
        blockedContentManager.attach(viewModelHost);
        galleryItemsHolder.getItemsData().getItemsLiveData().observeForever(observer);
    }

    @Override
    public void detach() {
        // flushPending runs first because removeFromLoading uses contentStateViewModel, which is
        // nulled two lines later.
        flushPending();
        active = false;
        contentStateViewModel = null;
        resetCaches();
        contentSubscriptions.detach();
        contentStateController.detach();
        blockedContentManager.detach();
        galleryItemsHolder.getItemsData().getItemsLiveData().removeObserver(observer);
    }

    public void onPositionChanged(int newPosition) {
        if (!active) {
            return;
        }

        // refreshState has to come before updateWindow so a failed item is already out of
        // loadedItems; lastPosition is updated last so updateWindow sees the old position.
        refreshState(newPosition);
        updateWindow(lastPosition, newPosition, getItemCount());
        lastPosition = newPosition;
    }
}
