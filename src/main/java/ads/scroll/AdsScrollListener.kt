/*
 * Implementations receive RecyclerView scroll state changes and each scroll step, along with the
 * adapter helper, the shown ads and a callback. The callback takes the adapter position, ad index
 * and direction of an ad to replace.
 */
package ads.scroll

import ads.nativead.model.DoubleAdItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ExtendedCallback

interface AdsScrollListener {
    fun onScrollStateChanged(newState: Int)
    fun onScrolled(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        dx: Int,
        dy: Int,
        adapterHelper: AdapterHelper<*>,
        showedAds: List<DoubleAdItem>,
        adsReplaceCallback: ExtendedCallback<Int, Int, ScrollDirection, Unit>
    )
}
