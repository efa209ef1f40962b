/*
 * Contract for a repository of native ad items: it holds the current model, takes a waterfall
 * loader, a listener and a source type, and hands out ad lists of a requested size. Video and
 * Facebook ads are included unless disabled.
 */
package com.miteza.native_ad

import com.miteza.native_ad.waterfall.GarroZaLoader
import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.AdSourceType
import ads.nativead.model.DoubleAdItem

interface NativeAdMiteZaRepository {
    fun clear()

    var currentModel: AdBaseItem?

    fun attachWaterfallLoader(waterfallLoader: GarroZaLoader?)

    fun detachWaterfallLoader(waterfallLoader: GarroZaLoader?)

    fun setAdListener(listener: AdPositionPolicy)

    fun setAdSourceType(adSourceType: AdSourceType)

    fun getAdsList(
        count: Int,
        isVideoAdsEnabled: Boolean = true,
        isFacebookEnabled: Boolean = true
    ): List<NativeAdModel?>

    /**
     * Default yields an empty list whatever the count.
     */
    fun getAdsListOrEmpty(count: Int): List<DoubleAdItem?> = emptyList()

    val adCount: Int

    enum class State {
        INIT,
        LOADING
    }
}
