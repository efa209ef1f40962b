/*
 * A holder that is itself a single NativeAdSlot: it keeps the view group and the renderer
 * directly, not through an AdViewContainer, and it does not implement AdViewHolderContainer.
 */
package ui.nativead.holder

import android.view.View
import android.view.ViewGroup
import ads.nativead.NativeAdSlot
import ads.nativead.model.NativeAdRenderer
import gallery.nativead.GalleryNativeAdController

class SingleAdViewHolder(
    private val adViewType: Int,
    nativeViewGroup: ViewGroup,
    override val renderer: NativeAdRenderer<*>,
    controller: GalleryNativeAdController,
    view: View
) : BaseAdViewHolder(controller, view), NativeAdSlot {
    override val container: ViewGroup = nativeViewGroup
    /**
     * Starts at -1, the same starting value that AdViewContainer uses.
     */
    override var adViewId: Int = -1
}
