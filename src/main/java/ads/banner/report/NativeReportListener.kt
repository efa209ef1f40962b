package ads.banner.report

import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventListener
import ads.nativead.model.NativeAdInfo

/**
 * Keeps the native ad last put on screen, so that a user's report of an ad can name its network,
 * tier and creative. Open: the report watchers build on it.
 */
open class NativeReportListener : NativeAdEventListener {

    var lastShownTier: String? = null
        private set

    var lastShownNetwork: MediationSource? = null
        private set

    var lastShownCreative: NativeAdInfo? = null
        private set

    override fun onAdEvent(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {
        lastShownTier = tierName
        lastShownNetwork = adType
        lastShownCreative = adCreativeIdBundle
    }
}
