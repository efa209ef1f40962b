/*
 * Builds the ads provider for one fragment. If NativeAdParamsProvider reports native ads disabled
 * for that fragment, it returns a NoOpAdsProvider. Otherwise it resolves the lazy factory,
 * repository and initializer. It then asks the factory for a provider, passing the source type,
 * the current cache params and the SDK initialization flag. The class and createNativeAd are open,
 * so subclasses can replace how the provider is chosen.
 */
package ads.autoopen

import androidx.fragment.app.Fragment
import ads.nativead.model.AdSourceType
import app.ads.fraudsensor.AdsProvider
import app.ads.fraudsensor.NoOpAdsProvider
import app.ads.nativead2.MaxGarroZaAnalytics
import app.activityresult.InitializationRunner
import app.debugpanel.ads.AdsDebugPanelStore
import dagger.Lazy
import co.`milavia`.bricks.ads.miteza.banner.MaxWaterfallAnalyticsV2
import co.`milavia`.bricks.ads.native_ad.NativeAdManagerFactory
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams
import nativeadparams.NativeAdParamsProvider

open class NativeAdProvider2(
    private val adInitializer: Lazy<InitializationRunner>,
    private val nativeAdManagerFactory: Lazy<NativeAdManagerFactory>,
    private val nativeAdParamsProvider: NativeAdParamsProvider,
    private val nativeAdMiteZaRepository: Lazy<NativeAdMiteZaRepository>,
    private val nativeAdSourceType: AdSourceType,
    private val maxGarroZaAnalytics: MaxGarroZaAnalytics,
    private val facebookNativeAdTypeManager: Lazy<AdsDebugPanelStore>,
    private val smartCacheParams: SmartCacheParams,
    private val adSdkInitializationCriterion: AdSdkInitializationCriterion,
) {

    open fun createNativeAd(fragment: Fragment): AdsProvider {
        val isNativeAdEnabled = nativeAdParamsProvider.isEnabled(fragment)
        // This static analytics hook is assigned on every call, before the enabled check, so it is
        // set even when a NoOpAdsProvider is returned.
        MaxWaterfallAnalyticsV2.nativeAnalytics = maxGarroZaAnalytics
        return when {
            !isNativeAdEnabled -> NoOpAdsProvider()

            else -> {
                // The Lazy holders are read with get() only on the enabled path, so a disabled
                // fragment never touches them.
                val nativeAdManagerFactory = nativeAdManagerFactory.get()
                val nativeAdMiteZaRepository = nativeAdMiteZaRepository.get()
                val adInitializer = adInitializer.get()
                // Cache params and isInitialized() are read at call time, so each created provider
                // gets the values current at that moment, not ones captured at construction.
                nativeAdManagerFactory.create(
                    nativeAdMiteZaRepository,
                    adInitializer,
                    nativeAdSourceType,
                    smartCacheParams.getCacheParams(),
                    adSdkInitializationCriterion.isInitialized(),
                )
            }
        }
    }
}
