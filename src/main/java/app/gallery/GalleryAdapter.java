/*
 * Keeps the gallery item list in the store returned by dataSource.getItemsData(); each list change
 * is applied to that store first and then reported with the matching RecyclerView notify call.
 * Holders are not bound in onBindViewHolder: onViewAttachedToWindow builds an initial Bundle from
 * viewStateStore and passes the holder to attachTracker, and detaching unbinds it there. Ad
 * placement is handed to the AdsScrollListener2 set through setPlacer. setPlacer must run before
 * getItemViewType, setItems, addItems or any detach, because all of them use adapterPager.
 * Attached holder states are saved under "RV_STATE" and handed back to attachTracker on restore.
 */
package app.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.nativead.NativeAdSlot;
import ads.scroll.AdapterHelper;
import ads.scroll.AdsScrollListener2;
import common.DeviceInfo;
import feed.merge.GalleryItemsContainer;
import feed.merge.GalleryItemsHolder;
import feed.merge.GalleryItemsStore;
import gallery.adapter.GalleryItemsAdapter;
import galleryview.GalleryItemsUtils;
import gallery.bundle2.GalleryBundleFactory;
import gallery.item.GalleryAdapterExtraElementItem;
import gallery.item.GalleryAdapterItemsDelegate;
import gallery.item.GalleryAdapterReportItem;
import gallery.item.NativeAdGalleryItem;
import app.logging.Logger;
import mobi.garlavel.gallery.adapter.ReportItemType;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;
import gallery.GalleryItem;
import ui.nativead.holder.BaseAdViewHolder;
import ui.nativead.holder.DoubleAdViewHolder;
import ui.recycler.plugin.ViewTypeResolver;
import viewholder.ViewHolderRouter;
import report.ReportableItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<BaseAdViewHolder> implements GalleryItemsAdapter {

    /**
     * Creates a holder for each view type in onCreateViewHolder; GalleryViewPool uses the same
     * router type to prefill the pool.
     */
    private final ViewHolderRouter holderFactory;

    private final ViewTypeResolver viewTypeResolver;
    /**
     * Answers lookups by position for view types and ad checks, while getItems reads the whole
     * list from dataSource.
     */
    private final GalleryAdapterItemsDelegate itemStore;
    private final GalleryItemsHolder dataSource;

    /**
     * Gives the currently attached holders for state saving and the holder at a position for
     * getItemAt.
     */
    private final GalleryViewHolderStore itemProvider;
    private final GalleryViewHolderAttacher attachTracker;
    private final GalleryBundleFactory viewStateStore;
    /**
     * Null until setPlacer is called.
     */
    private AdsScrollListener2<GalleryAdapterItem> adapterPager;
    /**
     * Set only in onAttachedToRecyclerView; until then both visible-position queries return -1.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Set through setLoading; while true, onRestoreState ignores the saved bundle.
     */
    private boolean restoring;

    public GalleryAdapter(
            final ViewHolderRouter holderFactory,
            GalleryBundleFactory viewStateStore, ViewTypeResolver viewTypeResolver,
            GalleryAdapterItemsDelegate itemStore,
            GalleryItemsHolder dataSource,
            GalleryViewHolderStore itemProvider,
            GalleryViewHolderAttacher attachTracker) {

        this.holderFactory = holderFactory;
        this.viewStateStore = viewStateStore;
        this.viewTypeResolver = viewTypeResolver;
        this.itemStore = itemStore;
        this.dataSource = dataSource;
        this.itemProvider = itemProvider;
        this.attachTracker = attachTracker;
    }

    /**
     * Each holder writes into its own child Bundle, stored under its id as a string: holder id 7
     * is saved under key "7". Two holders with the same id overwrite each other.
     */
    private void saveHolderState(final Bundle targetBundle, BaseAdViewHolder holder) {
        Bundle bundle = new Bundle();
        holder.saveState(bundle);
        targetBundle.putBundle(String.valueOf(holder.getHolderId()), bundle);
    }

    /**
     * Only attached holders that are BaseAdViewHolder instances are saved, so the state of
     * detached holders is not captured.
     */
    private void saveAllHolderStates(final Bundle bundle) {
        for (GalleryItem galleryItem : itemProvider.getAttachedHolders()) {
            if (galleryItem instanceof BaseAdViewHolder) {
                saveHolderState(bundle, (BaseAdViewHolder) galleryItem);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        restoring = loading;
    }

    @Override
    public GalleryItem getItemAt(int pos) {
        return itemProvider.findHolderByPosition(pos);
    }

    @Override
    public void replaceItem(int pos, @NonNull GalleryAdapterExtraElementItem viewItem) {
        // notifyItemChanged makes RecyclerView rebind the replaced position.
        dataSource.getItemsData().setItem(pos, viewItem);
        notifyItemChanged(pos);
    }

    @Override
    public void setReportItems(List<GalleryAdapterItem> items) {
        // The thread check runs before the store is touched, so a call from another thread throws
        // without changing anything.
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Inserts the whole list at the front and shifts existing items: three items added to a
        // list of ten take positions 0 to 2, and the old position 0 moves to 3.
        dataSource.getItemsData().insertItems(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    @Override
    public void showItem(int position) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Removes the item at position from the store; nothing is shown or added.
        dataSource.getItemsData().removeItem(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedState) {
        // Restores only when a bundle exists and loading is off, reading the key that onSaveState
        // writes.
        if (savedState != null && !restoring) {
            attachTracker.setSavedState(savedState.getBundle("RV_STATE"));
        }
    }

    public int findFirstVisiblePosition() {
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1;
    }

    public int findLastVisiblePosition() {
        return layoutManager != null ? layoutManager.findLastVisibleItemPosition() : -1;
    }

    /**
     * Unlike getItems, each link of the chain is checked for null, so this is usable before the
     * store holds data. The empty list returned is immutable.
     */
    @NonNull
    public List<GalleryAdapterItem> getCurrentItemsList() {
        final GalleryItemsStore galleryItemsStore = dataSource.getItemsData();
        if (galleryItemsStore == null) {
            return Collections.emptyList();
        }
        final GalleryItemsContainer container = galleryItemsStore.getItemsLiveData().getValue();
        if (container == null) {
            return Collections.emptyList();
        }
        final List<GalleryAdapterItem> items = container.getItems();
        if (items == null) {
            return Collections.emptyList();
        }
        return items;
    }

    public void insertItem(final int position, final GalleryAdapterItem item) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Notifies only when the store reports that the insert took place, so a rejected insert
        // leaves RecyclerView unchanged.
        if (this.dataSource.getItemsData().insertItem(position, item)) {
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the store list through getCount and getItems.
        return getCount();
    }

    @Override
    public void destroy() {
        attachTracker.releaseAll();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is logged and then passed to viewTypeResolver.
        GalleryAdapterItem item = itemStore.getItem(position);

        Logger.warnIfNull("GalleryAdapterItem for position " + position + " is null", item);

        // For ad items the view type comes from the placer, based on the item's ad position. The
        // cast relies on every TYPE_AD item being a NativeAdGalleryItem.
        if (item != null && item.type.equals("TYPE_AD")) {
            int index = ((NativeAdGalleryItem) item).getAdPosition();
            return adapterPager.getNextAdPosition(index);
        } else {
            return viewTypeResolver.resolveViewType(item);
        }
    }

    @Override
    public void setItems(final List<GalleryAdapterItem> items) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Appends: the count taken before the update is the start of the inserted range, so ten
        // existing items plus five new ones gives notifyItemRangeInserted(10, 5). The placer sees
        // the offset before the store changes.
        int countBeforeUpdate = getItemCount();
        adapterPager.onDataInitialized(countBeforeUpdate, items, false);
        dataSource.getItemsData().addItems(items);
        notifyItemRangeInserted(countBeforeUpdate, items.size());
    }

    @Override
    public void addItems(final List<GalleryAdapterItem> items) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Replaces the whole list, telling the placer offset 0 with flag true, and then refreshes
        // every row.
        adapterPager.onDataInitialized(0, items, true);
        dataSource.getItemsData().setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public List<GalleryAdapterItem> getItems() {
        // Reads the live data value without a null check, unlike getCurrentItemsList.
        GalleryItemsContainer galleryItemsContainer = dataSource.getItemsData().getItemsLiveData().getValue();
        return galleryItemsContainer.getItems();
    }

    @Override
    public void removeItem(final int position) {
        // Clears the slot to null without removing it or notifying, so the count is unchanged.
        dataSource.getItemsData().setItem(position, null);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a LinearLayoutManager or a subclass of it; any other manager throws
        // ClassCastException.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void setPlacer(@NonNull AdsScrollListener2<GalleryAdapterItem> adPlacer) {
        this.adapterPager = adPlacer;
        // The helper lets the placer read visible positions and items and trigger notify calls on
        // this adapter.
        adPlacer.setAdapterHelper(new AdapterHelper<GalleryAdapterItem>() {
            @Override
            public boolean isReady() {
                // isReady and isEmpty return constants, and getItemCount returns 0; the placer
                // gets its items from getCurrentItemsList.
                return true;
            }

            @Override
            public int getLastVisiblePosition() {
                return findLastVisiblePosition();
            }

            @Override
            public void setAdPosition(int position) {
                // The placer reports a newly placed ad as an insertion at that position.
                notifyItemInserted(position);
            }

            @Override
            public int getAdIndex(int position) {
                // Returns -1 for a null item or a non-ad item.
                GalleryAdapterItem item = itemStore.getItem(position);
                if (item != null && item.type.equals("TYPE_AD")) {
                    return ((NativeAdGalleryItem) item).getAdPosition();
                }
                return -1;
            }

            @Override
            public int getItemCount() {
                return 0;
            }

            @NonNull
            @Override
            public List<GalleryAdapterItem> getItems() {
                return GalleryAdapter.this.getCurrentItemsList();
            }

            @Override
            public int getFirstVisiblePosition() {
                return findFirstVisiblePosition();
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean isReplaceable(int position) {
                GalleryAdapterItem item = itemStore.getItem(position);
                return item != null && item.type.equals("TYPE_AD");
            }

            @Override
            public void notifyItemChanged(int position) {
                GalleryAdapter.this.notifyItemChanged(position);
            }
        });
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BaseAdViewHolder holder) {
        return true;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseAdViewHolder holder) {
        // The initial state depends on the adapter position and the view type at that position;
        // this attach step takes the place of onBindViewHolder.
        int pos = holder.getAdapterPosition();
        Bundle initialState = viewStateStore.createBundle(pos, getItemViewType(pos));
        attachTracker.bindHolder(holder, pos, initialState);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseAdViewHolder holder) {
        // Both checks are independent, so a holder of both types is reported twice before
        // attachTracker unbinds it.
        if (holder instanceof NativeAdSlot) {
            adapterPager.onAdRecycled((NativeAdSlot) holder);
        }
        if (holder instanceof DoubleAdViewHolder) {
            adapterPager.onDoubleAdBound((DoubleAdViewHolder) holder);
        }

        attachTracker.unbindHolder(holder);
    }

    /**
     * Left empty because binding happens in onViewAttachedToWindow.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseAdViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public BaseAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BaseAdViewHolder holder = holderFactory.createViewHolder(viewType, parent);

        return holder;
    }

    @Override
    public void removeFirstAd() {
        // Finds the report item and removes it through scrollToItem; if there is none, nothing
        // happens.
        int reportPosition = GalleryItemsUtils.indexOfReportItem(getItems());
        if (reportPosition != -1) {
            scrollToItem(reportPosition);
        }
    }

    @Override
    public void reportItem(String reportedItemId, ReportItemType reportType) {
        // If no report item exists, a new one is appended at the end. Otherwise the report goes to
        // the attached holder at that index, and it is dropped when no holder is attached there.
        int reportPosition = GalleryItemsUtils.indexOfReportItem(getItems());
        if (reportPosition == -1) {
            insertItem(getCount(), new GalleryAdapterReportItem(reportedItemId, reportType));
        } else {
            ReportableItem reportable = (ReportableItem) getItemAt(reportPosition);
            if (reportable == null) {
                return;
            }
            reportable.reportItem(reportedItemId, reportType);
        }
    }

    @Override
    public void hideProgress() {
        // Removes every TYPE_AD item from position 0 onward.
        updateItemType(0, "TYPE_AD");
    }

    @Override
    public void updateItemType(int startPosition, String type) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Matches are collected first so that the list is not changed while it is being iterated.
        LinkedList<GalleryAdapterItem> itemsToRemove = new LinkedList<>();
        for (GalleryAdapterItem item : getItems()) {
            if (item != null && TextUtils.equals(item.type, type)) {
                itemsToRemove.add(item);
            }
        }
        for (GalleryAdapterItem itemToRemove : itemsToRemove) {
            // The index is found again for each item because each removal shifts later positions.
            // With matches at 4 and 6, removing 4 moves the second match to 5. indexOf uses
            // equals, so the first equal item is the one removed.
            int position = getItems().indexOf(itemToRemove);
            if (position >= startPosition) {
                dataSource.getItemsData().removeItem(position);
                notifyItemRangeRemoved(position, 1);
            }
        }
    }

    @Override
    public void onSaveState(@NonNull Bundle outState) {
        // Nests every holder bundle under "RV_STATE", the key that onRestoreState reads.
        Bundle container = new Bundle();
        saveAllHolderStates(container);
        outState.putBundle("RV_STATE", container);
    }

    @Override
    public boolean hasAd() {
        // True exactly when a report item is present in the list.
        int reportPosition = GalleryItemsUtils.indexOfReportItem(getItems());
        return reportPosition != -1;
    }

    @Override
    public void scrollToItem(int position) {
        if (!DeviceInfo.isMainThread()) {
            throw new IllegalThreadStateException("call must be on main thread");
        }
        // Stays -1 unless the item at position is an ad, in which case it becomes 0 and the loop
        // over later items is skipped.
        int startAdPostiion = -1;
        GalleryAdapterItem item = itemStore.getItem(position);
        if (item != null && TextUtils.equals(item.type, "TYPE_AD")) {
            startAdPostiion = 0;
        }

        if (startAdPostiion != 0) {
            for (int i = position + 1; i < getCount(); i++) {
                GalleryAdapterItem newItem = itemStore.getItem(i);
                if (item != null && TextUtils.equals(item.type, "TYPE_AD")) {
                    ((NativeAdGalleryItem) newItem).setAdPosition(startAdPostiion);
                }
            }
        }
        // Whatever the item type, the item at position is removed from the store and RecyclerView
        // is told.
        dataSource.getItemsData().removeItem(position);
        notifyItemRemoved(position);
    }
}
