package app.ads.fraudsensor

import ads.nativead.model.NativeAdEventListener
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.DoubleAdItem

/** Indicates that object could provide ads */
open interface AdsProvider : Detachable {

    /**
     * Returns first ad. Returns null if no ad is available.
     */
    fun getAd(): DoubleAdItem? {
        // Every default here yields no ads, so implementers override only what they support.
        return null
    }

    /** Returns number of ads  */
    fun getCount(): Int {
        return 0
    }

    /** Returns the first [count] available ads in the list */
    fun getAds(count: Int): List<DoubleAdItem> {
        // Returns an empty list whatever count is given.
        return emptyList()
    }

    /** Set ad events listener  */
    fun setEventsListener(eventsListener: NativeAdEventListener) {

    }

    /** Remove ad events listener  */
    fun removeEventsListener(eventsListener: NativeAdEventListener) {

    }

    /** Stores nativeAdModels models  */
    fun cacheAds(nativeAdModels: List<DoubleAdItem>) {

    }

    fun setLoadedListener(loadedListener: AdPositionPolicy) {

    }

    fun reset() {

    }
}
