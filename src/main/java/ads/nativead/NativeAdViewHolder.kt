/*
 * Recycler view holder that shows a native ad. Each bound item is a callback that receives the
 * container and the ad view. The ad view is created on the first bind and reused until onRecycled
 * clears it.
 */
package ads.nativead

import ads.banner.BannerAdView
import ads.nativead.model.NativeAdRenderer
import android.view.View
import android.view.ViewGroup
import app.recycler.ItemViewHolder
import ads2.ViewFinder

internal class NativeAdViewHolder constructor(
    private val adViewType: Int,
    nativeViewGroup: ViewGroup,
    override val renderer: NativeAdRenderer<*>,
) :
    ItemViewHolder<(parent: ViewGroup, view: View) -> Unit>(nativeViewGroup),
    NativeAdSlot {

    override val container: ViewGroup = nativeViewGroup

    override var adViewId = -1

    override fun onRecycled() {
        super.onRecycled()
        clear()
    }

    override fun bind(item: (parent: ViewGroup, view: View) -> Unit, position: Int) {
        applyToAdView(item)
    }

    /**
     * Only the BannerAdView that ViewFinder returns is hidden, and nothing happens if it returns
     * null.
     */
    fun hideAd() {
        ViewFinder.findViewOfType(itemView, BannerAdView::class.java)?.visibility = View.GONE
    }

    fun showAd() {
        ViewFinder.findViewOfType(itemView, BannerAdView::class.java)?.visibility = View.VISIBLE
    }
}
