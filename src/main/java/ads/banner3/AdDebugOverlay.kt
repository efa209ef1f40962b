/*
 * Shows a debug panel for each analytics tracker inside an ad container. addBanner wraps a new
 * BannerInfoHolder in a vertical LinearLayout, appends it to the given container and maps the
 * tracker to it. The setters then find that panel by tracker and change its text or size, and do
 * nothing for a tracker that was never added.
 */
package ads.banner3

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout
import ads.analytics2.AnalyticsTracker
import androidx.collection.ArrayMap

class AdDebugOverlay(private val color: Int? = null) {
    private val viewsByController: MutableMap<AnalyticsTracker, BannerInfoHolder> = ArrayMap()

    private var rootContainer: ViewGroup? = null

    fun addBanner(adRoot: ViewGroup, adViewController: AnalyticsTracker) {
        rootContainer = adRoot

        val root = LinearLayout(adRoot.context).apply {
            orientation = LinearLayout.VERTICAL
        }
        val bannerInfoHolder = BannerInfoHolder(root, color).also {
            root.addView(it.rootView)
        }
        viewsByController[adViewController] = bannerInfoHolder
        adRoot.addView(root)
    }

    /**
     * Removes views only from the container passed to the latest addBanner call, then forgets
     * every tracker.
     */
    fun removeAll() {
        rootContainer?.removeAllViews()
        viewsByController.clear()
    }

    fun setAdapterName(controller: AnalyticsTracker, adapterName: String?) {
        // Keeps the text after the last dot, so "a.b.Adapter" shows "Adapter" and a name without
        // dots stays whole; null shows "nothing".
        viewsByController[controller]?.adapterNameView?.text = adapterName?.substringAfterLast('.') ?: "nothing"
    }

    @SuppressLint("SetTextI18n")
    fun setBiddingStatus(controller: AnalyticsTracker, biddingStatus: String) {
        viewsByController[controller]?.bidsView?.text = "Bids: $biddingStatus"
    }

    fun setVisible(controller: AnalyticsTracker, isVisible: Boolean) {
        viewsByController[controller]?.applyTextSize(isVisible)
    }

    fun setTierName(controller: AnalyticsTracker, tierName: String?) {
        viewsByController[controller]?.tierView?.text = tierName ?: "nothing"
    }
}
