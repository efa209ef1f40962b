/*
 * Static lookups over a gallery adapter list: the content item at a position, its content id, or
 * the first index of an item by numeric id, by content id, or of the report item. Items are told
 * apart by their type string. Every method skips null entries and answers null or -1 when nothing
 * fits.
 */
package galleryview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import gallery.item.GalleryContentItem;

import java.util.List;

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;

public class GalleryItemsUtils {

    @Nullable
    public static GalleryContentItem getContentItem(int position, List<GalleryAdapterItem> collection) {
        // Out-of-range positions, negatives included, yield null instead of an exception. For
        // example, position 3 in a list of size 3 fails the second test.
        if ((position >= 0) && (position < collection.size())) {
            GalleryAdapterItem item = collection.get(position);
            if (item == null) {
                return null;
            }
            // The cast assumes every item whose type is TYPE_CONTENT is a GalleryContentItem.
            if (TextUtils.equals(item.type, "TYPE_CONTENT")) {
                return (GalleryContentItem) item;
            }
        }
        return null;
    }

    @Nullable
    public static String getContentId(int position, List<GalleryAdapterItem> collection) {
        GalleryContentItem item = getContentItem(position, collection);
        // Null covers both a missing content item and a content item whose id is null.
        return item == null ? null : item.contentId;
    }

    public static int indexOfItemById(long id, List<GalleryAdapterItem> collection) {
        for (int i = 0; i < collection.size(); i++) {
            GalleryAdapterItem item = collection.get(i);
            // Returns the first match, so when ids repeat, the later items are never found.
            if ((item != null) && (item.id == id)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfContentId(String contentId, List<GalleryAdapterItem> collection) {
        for (int i = 0; i < collection.size(); i++) {
            GalleryAdapterItem item = collection.get(i);
            if (item != null) {
                if (TextUtils.equals(item.type, "TYPE_CONTENT")) {
                    GalleryContentItem content = (GalleryContentItem) item;
                    // TextUtils.equals treats two nulls as equal, so a null contentId matches the
                    // first content item whose id is null.
                    if (TextUtils.equals(content.contentId, contentId)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static int indexOfReportItem(List<GalleryAdapterItem> collection) {
        for (int i = 0; i < collection.size(); i++) {
            GalleryAdapterItem item = collection.get(i);
            if (item != null && TextUtils.equals(item.type, "TYPE_REPORT")) {
                return i;
            }
        }
        return -1;
    }

}
