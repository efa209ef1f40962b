package co.`milavia`.bricks.ads.native_ad

import ads.nativead.model.AdSourceType
import app.activityresult.InitializationRunner
import app.ads.fraudsensor.AdsProvider
import com.miteza.native_ad.NativeAdMiteZaRepository
import com.miteza.native_ad.SmartCacheParams

/**
 * Makes the native ad manager one screen's feed takes its ads from: the mediation's repository and
 * SDK start, the source the ads are for, the cache's smart mode and whether the SDKs are already
 * started for it. Several factories stand behind it (the default one, the in-house bidding one).
 */
interface NativeAdManagerFactory {
    fun create(
        nativeAdMiteZaRepository: NativeAdMiteZaRepository,
        adInitializer: InitializationRunner,
        nativeAdSourceType: AdSourceType,
        smartCacheParams: SmartCacheParams,
        isSdkInitialized: Boolean,
    ): AdsProvider
}
