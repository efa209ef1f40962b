/*
 * Provides a do-nothing NativeAdMiteZaRepository. Every query returns an empty list, null or zero,
 * and every setter, clear and attach or detach call is ignored. The one exception is
 * setAdListener, which replaces the stored listener.
 */
package com.miteza.native_ad

import com.miteza.native_ad.waterfall.GarroZaLoader
import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.AdSourceType

class FakeNativeAdMiteZaRepository : NativeAdMiteZaRepository {
    override fun getAdsList(count: Int, isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): List<NativeAdModel> {
        return emptyList()
    }

    override fun setAdListener(listener: AdPositionPolicy) {
        nativeAdLoadedListener = listener
    }

    override var currentModel: AdBaseItem?
        get() = null
        set(nativeAdModel) {
        }

    override fun clear() {
    }

    override val adCount: Int
        get() = 0

    override fun setAdSourceType(adSourceType: AdSourceType) {

    }

    override fun attachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
    }

    override fun detachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
    }

    /**
     * Starts as an empty AdPositionPolicy object, so the field holds a listener before
     * setAdListener is first called.
     */
    private var nativeAdLoadedListener: AdPositionPolicy = object : AdPositionPolicy {

    }

}
