/*
 * Adds access to the waterfall loader to the ad lifecycle callbacks.
 */
package app.ads.bidding

import com.miteza.native_ad.waterfall.GarroZaLoader

interface NativeAdLoaderController : AdLifecycleController {
    fun getWaterfallLoader(): GarroZaLoader
}
