/*
 * Declares ad analytics callbacks, each with an empty default body, so an implementer overrides
 * only the events it needs. Every callback receives the ad's AdAnalyticData, and onBlocked also
 * carries a reason string.
 */
package ads.analytics2

import ads.bidding9.BidUrlType

/**
 * Receives ad analytics events. Every callback does nothing by default.
 */
interface AdEventListener {

    fun onCreated(adAnalyticData: AdAnalyticData) {}
    fun onDestroyed(adAnalyticData: AdAnalyticData) {}
    fun onBlocked(adAnalyticData: AdAnalyticData, reason: String) {}

    /**
     * isTracked says whether the given bid URL parameter was tracked for this ad.
     */
    fun onParameterTracked(
        adAnalyticData: AdAnalyticData,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    ) {
    }

    fun onNetworkRequested(adAnalyticData: AdAnalyticData) {}
    fun onNetworkFailed(adAnalyticData: AdAnalyticData) {}
    fun onNetworkTimed(adAnalyticData: AdAnalyticData) {}
    fun onLoaded(adAnalyticData: AdAnalyticData) {}
    fun onLoadFailed(adAnalyticData: AdAnalyticData) {}
    fun onExpanded(adAnalyticData: AdAnalyticData) {}
    fun onCleared(adAnalyticData: AdAnalyticData) {}
    fun onClicked(adAnalyticData: AdAnalyticData) {}
    fun onShown(adAnalyticData: AdAnalyticData) {}
    /**
     * Kept separate from onShown for shows that the SDK reports.
     */
    fun onShownSdk(adAnalyticData: AdAnalyticData) {}
    fun onViewFailed(adAnalyticData: AdAnalyticData) {}
}
