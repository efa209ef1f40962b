/*
 * Contract for a gallery list screen. Callers can replace, append, remove, retype or redraw items
 * by position, query them, scroll to or show one, toggle the loading state, and save or restore
 * state through a Bundle. It extends the feed adapter view and the native-ad placer contracts, the
 * latter fixed to GalleryAdapterItem.
 */
package galleryview;

import ads.nativead.NativeAdsPlacerAware;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.feed3.FeedAdapterView;

import gallery.item.GalleryAdapterExtraElementItem;

import gallery.GalleryItem;

import java.util.List;

import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;

public interface GalleryView extends FeedAdapterView, NativeAdsPlacerAware<GalleryAdapterItem> {

    void addItems(List<GalleryAdapterItem> list);

    void destroy();

    int getCount();

    @Nullable
    GalleryItem getItemAt(int position);

    List<GalleryAdapterItem> getItems();

    void hideProgress();

    void notifyItemChanged(int position);

    void onRestoreState(@Nullable Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    void removeItem(int position);

    void replaceItem(int position, GalleryAdapterExtraElementItem item);

    void scrollToItem(int position);

    void setItems(List<GalleryAdapterItem> items);

    void setLoading(boolean progressVisible);

    void setReportItems(List<GalleryAdapterItem> items);

    void showItem(int position);

    void updateItemType(int position, String extraElementType);
}
