/*
 * Routes bottom-panel actions on a gallery container to one of two handlers, chosen by the runtime
 * type of the container's adapter item. Native ad items go to NativeAdItemBottomPanelActions with
 * the item itself. Content items go to GalleryActionHandler with the container's content instead.
 * If the adapter item is null, or a content item has null content, nothing runs, and the Boolean
 * methods return false. Item types other than these two have no effect.
 */
package app.gallery.actions

import javax.inject.Inject
import co.telralio.boost.common.models.BoostScreenName
import feed.merge.GalleryItemContainer
import gallery.item.GalleryContentItem
import gallery.item.NativeAdGalleryItem

class BottomPanelActionsDispatcher @Inject constructor(
    private val contentBottomPanelActions: GalleryActionHandler,
    private val nativeAdItemBottomPanelActions: NativeAdItemBottomPanelActions
) {

    /**
     * Like
     */
    fun dispatchLike(data: GalleryItemContainer): Boolean {
        // The `return false` inside the elvis exits the whole method, not just the `when`, so a
        // null adapter item never reaches a handler.
        return when (val adapterItem = data.adapterItem ?: return false) {
            is NativeAdGalleryItem -> {
                nativeAdItemBottomPanelActions.toggleLike(adapterItem)
            }

            is GalleryContentItem -> {
                // For example, a GalleryContentItem whose container has null content returns false
                // without calling smile.
                contentBottomPanelActions.smile(data.content ?: return false)
            }

            else -> {
                false
            }

        }
    }

    /**
     * Favorite
     */
    fun dispatchFavorite(data: GalleryItemContainer): Boolean {
        // Same routing as dispatchLike, except that content items call unsmile.
        return when (val adapterItem = data.adapterItem ?: return false) {
            is NativeAdGalleryItem -> {
                nativeAdItemBottomPanelActions.toggleFavorite(adapterItem)
            }

            is GalleryContentItem -> {
                contentBottomPanelActions.unsmile(data.content ?: return false)
            }

            else -> {
                false
            }
        }
    }

    /**
     * Share
     */
    fun dispatchShare(data: GalleryItemContainer, boostScreenName: BoostScreenName) {
        when (val adapterItem = data.adapterItem ?: return) {
            is NativeAdGalleryItem -> {
                nativeAdItemBottomPanelActions.onShare(adapterItem, boostScreenName)
            }

            is GalleryContentItem -> {
                contentBottomPanelActions.boost(data.content ?: return, boostScreenName)
            }
        }
    }

    /**
     * Download
     */
    fun dispatchDownload(data: GalleryItemContainer) {
        when (val adapterItem = data.adapterItem ?: return) {
            is NativeAdGalleryItem -> {
                nativeAdItemBottomPanelActions.onDownload(adapterItem)
            }

            is GalleryContentItem -> {
                contentBottomPanelActions.openComments(data.content ?: return)
            }
        }
    }

    /**
     * Only content items are handled here, so a NativeAdGalleryItem falls through with no action.
     */
    fun dispatchReport(data: GalleryItemContainer) {
        when (val adapterItem = data.adapterItem ?: return) {
            is GalleryContentItem -> {
                contentBottomPanelActions.openActionSheet(data.content ?: return)
            }
        }
    }

    /**
     * Ad items go to onReport, while content items open the share popup with their content.
     */
    fun dispatchHide(data: GalleryItemContainer) {
        when (val adapterItem = data.adapterItem ?: return) {
            is NativeAdGalleryItem -> {
                nativeAdItemBottomPanelActions.onReport(adapterItem)
            }

            is GalleryContentItem -> {
                contentBottomPanelActions.showSharePopup(data.content ?: return)
            }
        }
    }
}
