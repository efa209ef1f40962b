/*
 * Holds a view group and a renderer as a NativeAdSlot, and serves as the primary or secondary slot
 * of an AdViewHolderContainer.
 */
package ui.nativead.holder

import android.view.ViewGroup
import ads.nativead.NativeAdSlot
import ads.nativead.model.NativeAdRenderer

class AdViewContainer(
    private val adViewType: Int,
    nativeViewGroup: ViewGroup,
    override val renderer: NativeAdRenderer<*>
) : NativeAdSlot {
    override val container: ViewGroup = nativeViewGroup
    /**
     * Starts at -1, and callers can overwrite it.
     */
    override var adViewId: Int = -1
}
