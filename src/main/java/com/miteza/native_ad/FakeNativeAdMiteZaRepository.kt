package com.miteza.native_ad

import com.miteza.native_ad.waterfall.GarroZaLoader
import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.AdSourceType

/**
 * No-op repository: no ads, no current model, a zero count, and every other change is ignored.
 */
class FakeNativeAdMiteZaRepository : NativeAdMiteZaRepository {
    override fun getAdsList(count: Int, isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): List<NativeAdModel> {
        return emptyList()
    }

    override fun setAdListener(listener: AdPositionPolicy) {
        nativeAdLoadedListener = listener
    }

    override fun getCurrentModel(): AdBaseItem? {
        return null
    }

    override fun setCurrentModel(nativeAdModel: AdBaseItem?) {
    }

    override fun clear() {
    }

    override fun getAdCount(): Int {
        return 0
    }

    override fun setAdSourceType(adSourceType: AdSourceType) {

    }

    override fun attachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
    }

    override fun detachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
    }

    /**
     * Default listener that implements nothing; setAdListener replaces it.
     */
    private var nativeAdLoadedListener: AdPositionPolicy = object : AdPositionPolicy {

    }

}
