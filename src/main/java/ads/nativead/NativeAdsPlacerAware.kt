/*
 * Contract for components that accept an AdsScrollListener2 of T through setPlacer.
 */
package ads.nativead

import ads.scroll.AdsScrollListener2

interface NativeAdsPlacerAware<T : Any> {
    fun setPlacer(nativeAdsPlacer: AdsScrollListener2<T>)
}
