package gallery.adapter

import android.os.Bundle
import ads.scroll.AdsScrollListener2
import gallery.GalleryItem
import gallery.item.GalleryAdapterExtraElementItem
import mobi.garlavel.gallery.adapter.ReportItemType
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem

/**
 * The gallery pager's adapter as the gallery screen holds it (GalleryView swaps it into its
 * RecyclerView); these are the members app.gallery.GalleryAdapter implements beside
 * RecyclerView.Adapter's. Lists keep Java's plain types so the Java adapter overrides them.
 */
@JvmSuppressWildcards
interface GalleryItemsAdapter {
    fun setLoading(loading: Boolean)

    fun getItemAt(pos: Int): GalleryItem?

    fun replaceItem(pos: Int, viewItem: GalleryAdapterExtraElementItem)

    fun setReportItems(items: List<GalleryAdapterItem>)

    fun showItem(position: Int)

    fun getCount(): Int

    fun onRestoreState(savedState: Bundle?)

    fun getItemCount(): Int

    fun destroy()

    fun setItems(items: List<GalleryAdapterItem>)

    fun addItems(items: List<GalleryAdapterItem>)

    fun getItems(): List<GalleryAdapterItem>

    fun removeItem(position: Int)

    fun setPlacer(adPlacer: AdsScrollListener2<GalleryAdapterItem>)

    fun removeFirstAd()

    fun reportItem(reportedItemId: String?, reportType: ReportItemType?)

    fun hideProgress()

    fun updateItemType(startPosition: Int, type: String?)

    fun onSaveState(outState: Bundle)

    fun hasAd(): Boolean

    fun scrollToItem(position: Int)
}
