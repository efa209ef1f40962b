/*
 * Implements AdsScrollListener with empty bodies. Scroll state changes and scroll steps are
 * ignored, so the replace callback is never invoked and no state is kept between calls.
 */
package ads.scroll

import ads.nativead.model.DoubleAdItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ExtendedCallback

class NoOpAdsScrollListener : AdsScrollListener {
    override fun onScrollStateChanged(newState: Int) {}

    override fun onScrolled(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        dx: Int,
        dy: Int,
        adapterHelper: AdapterHelper<*>,
        showedAds: List<DoubleAdItem>,
        adsReplaceCallback: ExtendedCallback<Int, Int, ScrollDirection, Unit>
    ) {
    }
}
