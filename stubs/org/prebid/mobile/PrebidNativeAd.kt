// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.PrebidNativeAd and PrebidNativeAdEventListener (no registry
// serves the SDK): a native ad won in a Prebid auction, with the assets the app shows. Called members only.
package org.prebid.mobile

class PrebidNativeAd internal constructor(
    val title: String,
    val description: String,
    val callToAction: String,
    val sponsoredBy: String,
    val iconUrl: String?,
    val imageUrl: String?,
)

/** Told of the native ad's impression, click and expiry. */
interface PrebidNativeAdEventListener {
    fun onAdClicked()
    fun onAdImpression()
    fun onAdExpired()
}
