package com.miteza.native_ad

import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.AdSourceType
import ads.nativead.model.DoubleAdItem
import ads.state.AdStateProvider
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.prebid.PixalatePrebidController
import com.miteza.native_ad.waterfall.GarroZaLoader
import javax.inject.Provider

/**
 * The native ads of one screen's slots, loaded by the mediation: its [NativeAdSource] asks
 * [waterfallLoader] for a waterfall (the loader the ad manager attaches answers it, e.g. the
 * header-bidding auction's) and loads the entries in order into a cache of [batchSize] ads, each
 * drawn by the registry's renderer that supports it. Once a source type is set the source starts
 * loading in [activity]; the placer's listener gets [adsPositioningData] as the slots' layout.
 */
class RealNativeAdMiteZaRepository(
    private val activity: Activity,
    private val waterfallLoader: GarroZaLoader,
    private val adsPositioningData: AdsPositioningData,
    private val adRendererRegistry: AdRendererRegistry,
    batchSize: Int,
    useBannerAdSize: Boolean,
    smartCacheParams: SmartCacheParams,
    pixalatePrebidController: Provider<PixalatePrebidController>,
    stateProvider: AdStateProvider,
) : NativeAdMiteZaRepository {

    private val nativeAdSource = NativeAdSource(
        replenishCacheHandler = Handler(Looper.getMainLooper()),
        adRendererRegistry = adRendererRegistry,
        garroZaLoader = waterfallLoader,
        smartCacheParams = smartCacheParams,
        pixalatePrebidController = pixalatePrebidController,
        coroutinesDispatchersProvider = stateProvider,
        useCpmSort = useBannerAdSize,
    ).apply { setCacheLimit(batchSize) }

    /** The ad a slot put back to be shown again. */
    override var currentModel: AdBaseItem? = null

    override val adCount: Int
        get() = if (currentModel == null) 0 else 1

    override fun clear() {
        nativeAdSource.reset()
        currentModel = null
    }

    override fun attachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
        this.waterfallLoader.setNextLoader(waterfallLoader)
    }

    override fun detachWaterfallLoader(waterfallLoader: GarroZaLoader?) {
        if (this.waterfallLoader.getNextLoader() === waterfallLoader) this.waterfallLoader.setNextLoader(null)
    }

    override fun setAdListener(listener: AdPositionPolicy) {
        listener.applyFixedPositions(adsPositioningData.fixedPositions.toMutableList(), adsPositioningData.positionsInterval)
    }

    override fun setAdSourceType(adSourceType: AdSourceType) {
        nativeAdSource.initMiteZaNative(activity, adSourceType)
    }

    override fun getAdsList(count: Int, isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): List<NativeAdModel?> =
        generateSequence { nativeAdSource.getNativeAd(isVideoAdsEnabled, isFacebookEnabled) }.take(count)
            .map { NativeAdModel(rendererAdType = adRendererRegistry.viewTypeOf(it.nativeAdRenderer), ad = it) }.toList()

    override fun getAdsListOrEmpty(count: Int): List<DoubleAdItem?> = getAdsList(count).map { it?.let(::DoubleAdItem) }
}
