// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.PrebidNativeAd and PrebidNativeAdEventListener (no registry
// serves the SDK): a native ad won in a Prebid auction, with the assets the app shows. Called members only.
package org.prebid.mobile

import android.view.View

class PrebidNativeAd internal constructor(
    val title: String,
    val description: String,
    val callToAction: String,
    val sponsoredBy: String,
    val iconUrl: String?,
    val imageUrl: String?,
) {
    /**
     * Makes [container] the ad's view: a tap on any of [viewList] is the ad's click, told to
     * [listener]. The SDK's impression and expiry tracking is not stood in for.
     */
    fun registerView(container: View?, viewList: List<View?>, listener: PrebidNativeAdEventListener): Boolean {
        if (container == null) return false
        viewList.forEach { it?.setOnClickListener { listener.onAdClicked() } }
        return true
    }
}

/** Told of the native ad's impression, click and expiry. */
interface PrebidNativeAdEventListener {
    fun onAdClicked()
    fun onAdImpression()
    fun onAdExpired()
}
