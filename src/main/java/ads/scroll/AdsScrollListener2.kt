package ads.scroll

import ads.nativead.NativeAdsPlacerAware
import ads.nativead.NativeAdSlot as SlotNativeAdViewHolder
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdRenderer
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.fraudsensor.Detachable
import callbacks.ExtendedCallback
import recycler.fling.FlingCallback
import ui.nativead.holder.AdViewHolderContainer as SlotDoubleNativeAdViewHolder

/**
 * Only setAdapterHelper lacks a default. Every other member is a no-op or returns null, -1, 0,
 * false or a pair of nulls, so an implementation overrides only what it uses.
 */
interface AdsScrollListener2<T : Any> : Detachable, FlingCallback {

    /**
     * The default ignores the fragment. Implementations that need it override this.
     */
    fun onFragmentAttached(fragment: Fragment) {
    }

    /**
     * The default ignores the data. Overrides receive the list together with the start position
     * and the isInit flag as passed.
     */
    fun onDataInitialized(startPosition: Int, targetData: List<T>, isInit: Boolean) {
    }

    /**
     * This gives FlingCallback an empty body so that listeners which ignore flings need no
     * override. The suppression silences the empty-block check.
     */
    @Suppress("EmptyFunctionBlock")
    override fun onFling(velocityX: Int, velocityY: Int) {
        // no-op by default
    }

    /**
     * Notifies listener that the ads count changed
     */
    fun onAdsCountChanged(count: Int) {
    }

    /**
     * @return offset used in ads position calculations, 0 by default
     */
    fun getAdsOffset(): Int {
        // With the default of 0, ad position calculations run on positions with no offset applied.
        return 0
    }

    /**
     * @return position of ad for the given [position], -1 by default
     */
    fun getNextAdPosition(position: Int): Int {
        // -1 signals that no ad position exists for the given position. Callers must check for it
        // before using the result as an index.
        return -1
    }

    /**
     * Notifies listener that ad fell into list on a new position.
     */
    fun onAdPositionChanged(position: Int) {
    }

    /**
     * This is the single abstract member, so every implementation must store or use the helper it
     * is given.
     */
    fun setAdapterHelper(adapterHelper: AdapterHelper<T>)

    /**
     * Called when the recycler view is scrolled with ads
     */
    fun onScrolledWithAds(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adsAdapter: NativeAdsPlacerAware<T>,
        dx: Int,
        dy: Int
    ) {
    }

    /**
     * @return double ad view holder created by [producer] for a pair of renderers, null by default
     */
    fun <DVH> createDoubleAdViewHolder(
        parent: ViewGroup,
        viewType: Int,
        producer: (parent: ViewGroup, adWrapper: Pair<NativeAdRenderer<*>, NativeAdRenderer<*>>) -> DVH
    ): DVH? where DVH : RecyclerView.ViewHolder, DVH : SlotDoubleNativeAdViewHolder = null

    /**
     * Returns the pair of NativeAdAdapter instances for the position specified,
     * a pair of nulls by default.
     */
    fun getDoubleAdSources(position: Int): Pair<NativeAdAdapter?, NativeAdAdapter?> =
        Pair(null, null)

    /**
     * Bind double ad data onto [holder] by [position]
     */
    fun bindDoubleAdHolder(
        holder: SlotDoubleNativeAdViewHolder,
        position: Int,
        originalPosition: Int,
        isNeedToApplyForeground: Boolean
    ) {
    }

    /**
     * @return ad view holder created by [producer], null by default
     */
    fun <VH> createAdViewHolder(
        parent: ViewGroup,
        viewType: Int,
        producer: ExtendedCallback<ViewGroup, Int, NativeAdRenderer<*>, VH>
    ): VH? where VH : RecyclerView.ViewHolder, VH : SlotNativeAdViewHolder = null

    /**
     * Check whether viewType param refers to ad viewType
     */
    fun isAdViewType(viewType: Int): Boolean = false

    /**
     * Get ad that should be appeared on [position]
     */
    fun getAdAt(position: Int): NativeAdAdapter? = null

    /**
     * Bind data onto [holder] by [position] of adAdapter
     */
    fun bindAdHolder(
        holder: SlotNativeAdViewHolder,
        position: Int,
        originalPosition: Int,
        isNeedToApplyForeground: Boolean
    ) {
    }

    /**
     * Callback method that notifies listener that the given holder was recycled
     * by recyclerView.
     */
    fun onAdRecycled(holder: SlotNativeAdViewHolder) {
    }

    /**
     * Callback method that notifies listener that the scrollState was changed
     * in recyclerView.
     */
    fun onAdsScrollStateChanged(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adsAdapter: NativeAdsPlacerAware<T>,
        newState: Int
    ) {
    }

    /**
     * Notifies listener that double ad has been bound to position
     */
    fun onDoubleAdBound(doubleNativeAdViewHolder: SlotDoubleNativeAdViewHolder) {

    }

    /**
     * Notifies listener that ad state has been reset.
     */
    fun onAdsReset() {
    }
}
