package ads.nativead.model

import ads.bidding9.BidPriceData
import ads.bidding9.BidUrlType

/**
 * What a native ad source tells the ones watching its ads (analytics, report, touch and debug
 * listeners): one call per step of a request, a network attempt and a shown ad. Every step does
 * nothing by default, so each listener overrides only the steps it needs; the steps that put an
 * ad on screen (filled, viewed) also reach [onAdEvent], for listeners that act on any shown ad.
 */
interface NativeAdEventListener {
    fun onAdRequested(nativeAdSourceType: AdSourceType) {}

    fun onAdLoaded(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}

    fun onAdFailed(errorInfo: ErrorInfo) {}

    fun onAdNetworkRequested(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}

    fun onAdNetworkFailed(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        errorInfo: ErrorInfo
    ) {}

    fun onAdNetworkTimed(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}

    fun onAdAttemptSuccess(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}

    fun onAdStarted(eventNative: NativeAdAdapter?, adType: MediationSource, tierName: String) {}

    fun onAdFilled(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) = onAdEvent(eventNative, adType, tierName, adCreativeIdBundle)

    fun onAdClicked(customEventNative: NativeAdAdapter?, adType: MediationSource, tierName: String) {}

    fun onAdViewFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo) {}

    fun trackAdViewedSdk(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {}

    fun onAdViewed(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) = onAdEvent(customEventNative, adType, tierName, adCreativeIdBundle)

    fun onAdRevenue(
        customEventNative: NativeAdAdapter?,
        tierName: String?,
        adCreativeIdBundle: NativeAdInfo?,
        nativeRevenueData: BidPriceData?,
        adSource: String?
    ) {}

    fun onAdVerified(eventNative: NativeAdAdapter, adStateResult: String) {}

    fun onAdParameterTracked(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    ) {}

    fun onAdExpired(customEventNative: NativeAdAdapter?, tierName: String) {}

    fun onInvalidVast(eventNative: NativeAdAdapter?, tierName: String, vastXml: String) {}

    /** Any step that put an ad on screen. */
    fun onAdEvent(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {}
}
