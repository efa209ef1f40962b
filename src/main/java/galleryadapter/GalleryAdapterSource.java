/*
 * Gives the gallery adapter layer its items from two sources. Position lookups and writes go
 * through an optional GalleryView. Id, content id and bounds-checked lookups read the list held in
 * the items holder's live data. Until setAdapter runs, getItem returns null, size returns 0 and
 * setItemAt does nothing, and the last two also raise a soft assertion. getCurrentItem takes the
 * controller's central position and looks it up in the live-data list. When the items data or its
 * live-data value is missing, callers get an empty list after a soft assertion instead of an
 * exception.
 */
package galleryadapter;

import javax.inject.Inject;
import androidx.annotation.Nullable;

import app.gallery.GalleryViewHolderStore;
import app.gallery.bind.GalleryAdapterController;
import app.logging.SoftAssertions;

import feed.merge.GalleryController;
import feed.merge.GalleryItemsContainer;
import feed.merge.GalleryItemsHolder;
import feed.merge.GalleryItemsStore;

import gallery.item.GalleryAdapterExtraElementItem;
import gallery.item.GalleryAdapterItemsDelegate;

import gallery.GalleryItem;

import galleryview.GalleryItemsUtils;
import galleryview.GalleryView;

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;

import java.util.Collections;
import java.util.List;

public class GalleryAdapterSource implements GalleryAdapterItemsDelegate {

    private final GalleryViewHolderStore headerProvider;

    private final GalleryAdapterController itemsMapper;

    private final GalleryItemsHolder itemsSource;

    private final GalleryController positionProvider;

    /**
     * Null until setAdapter is called, and setAdapter may also set it back to null, so every
     * adapter-backed method checks it first.
     */
    @Nullable
    private GalleryView adapter;

    @Inject
    public GalleryAdapterSource(
            GalleryItemsHolder itemsSource,
            GalleryController positionProvider,
            GalleryAdapterController itemsMapper,
            GalleryViewHolderStore headerProvider
    ) {
        this.itemsSource = itemsSource;
        this.positionProvider = positionProvider;
        this.itemsMapper = itemsMapper;
        this.headerProvider = headerProvider;
    }

    @Nullable
    private GalleryItem getAdapterItemAt(int pos) {
        return adapter == null
               ? null
               : adapter.getItemAt(pos);
    }

    @Nullable
    @Override
    public GalleryItem getItem(int pos) {
        return getAdapterItemAt(pos);
    }

    @Override
    public int getPositionForId(long id) {
        // Matches a numeric id against the live-data list, not the adapter, and returns whatever
        // index GalleryItemsUtils reports.
        return GalleryItemsUtils.indexOfItemById(id, getItems());
    }

    @Override
    public void setItemAt(int position, GalleryAdapterExtraElementItem galleryAdapterItem) {
        if (adapter == null) {
            SoftAssertions.fail("adapter is null");
            return;
        }
        adapter.replaceItem(position, galleryAdapterItem);
    }

    @Override
    public int size() {
        if (adapter == null) {
            SoftAssertions.fail("adapter is null");
            return 0;
        }
        return adapter.getCount();
    }

    @Nullable
    @Override
    public GalleryAdapterItem getGalleryItem(int pos) {
        List<GalleryAdapterItem> items = getItems();
        // Out-of-range positions return null with no assertion, e.g. pos 5 on a 5-item list or any
        // pos on an empty list.
        if (pos < 0 || items.isEmpty() || pos >= items.size()) {
            return null;
        }
        // A position inside the list but below the mapper's lower limit counts as a fault, e.g.
        // limit 2 and pos 1 of 10 items gives a soft failure and null.
        if (pos < itemsMapper.getPositionLimits().getLowerLimit()) {
            SoftAssertions.fail("Position is out of limit");
            return null;
        }
        return items.get(pos);
    }

    @Nullable
    @Override
    public String getItemIdAt(int position) {
        return GalleryItemsUtils.getContentId(position, getItems());
    }

    @Override
    public List<GalleryItem> getHeaders() {
        // Headers come from the attached view holders, not from the item list.
        return headerProvider.getAttachedHolders();
    }

    public void setAdapter(GalleryView adapter) {
        this.adapter = adapter;
    }

    @Nullable
    public GalleryAdapterItem getCurrentItem() {
        // An out-of-range central position falls through getGalleryItem's checks and yields null.
        return getGalleryItem(getCurrentPosition());
    }

    public int getCurrentPosition() {
        return positionProvider.getCentralPosition();
    }

    public List<GalleryAdapterItem> getItems() {
        // Both null checks share one message, and each returns Collections.emptyList(), which is
        // immutable, so callers must not add to the result.
        GalleryItemsStore itemsData = itemsSource.getItemsData();
        if (itemsData == null) {
            SoftAssertions.fail("itemsData is not attached to provider");
            return Collections.emptyList();
        }

        GalleryItemsContainer container = itemsData.getItemsLiveData().getValue();
        if (container == null) {
            SoftAssertions.fail("itemsData is not attached to provider");
            return Collections.emptyList();
        }

        return container.getItems();
    }

    public int getPositionById(String id) {
        // Matches by content id string, unlike getPositionForId, which matches a long id.
        return GalleryItemsUtils.indexOfContentId(id, getItems());
    }
}
