package co.`milavia`.bricks.ads.native_ad

import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.AdSourceType
import ads.nativead.model.DoubleAdItem
import app.activityresult.InitializationRunner
import app.ads.bidding.BiddingLoader
import app.ads.fraudsensor.AdsProvider
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams
import javax.inject.Inject

/**
 * The default native ad manager factory: each screen's manager hands out the ads the mediation's
 * repository holds, for the screen's source. The in-house variant chains its header-bidding
 * loader into the repository's waterfall while the manager is attached.
 */
class DefaultNativeAdManagerFactory @Inject constructor(
    private val biddingLoader: BiddingLoader?,
) : NativeAdManagerFactory {

    override fun create(
        nativeAdMiteZaRepository: NativeAdMiteZaRepository,
        adInitializer: InitializationRunner,
        nativeAdSourceType: AdSourceType,
        smartCacheParams: SmartCacheParams,
        isSdkInitialized: Boolean,
    ): AdsProvider {
        // The SDKs are started once for a manager made before they were.
        if (!isSdkInitialized) adInitializer.runInitialization().subscribe({}, {})
        // The loader is attached first; the source starts loading on reset (as the tree's in-house
        // source does), so its first waterfall request finds the loader.
        val waterfallLoader = biddingLoader?.garroZaLoader
        nativeAdMiteZaRepository.attachWaterfallLoader(waterfallLoader)
        return object : AdsProvider {
            override fun getAd(): DoubleAdItem? = getAds(1).firstOrNull()

            override fun getCount(): Int = nativeAdMiteZaRepository.adCount

            override fun getAds(count: Int): List<DoubleAdItem> =
                nativeAdMiteZaRepository.getAdsListOrEmpty(count).filterNotNull()

            override fun setLoadedListener(loadedListener: AdPositionPolicy) {
                nativeAdMiteZaRepository.setAdListener(loadedListener)
            }

            override fun reset() {
                nativeAdMiteZaRepository.setAdSourceType(nativeAdSourceType)
            }

            override fun detach() {
                nativeAdMiteZaRepository.detachWaterfallLoader(waterfallLoader)
            }
        }
    }
}
