// Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAd (no registry serves the SDK): a native
// ad's assets as a loaded MaxAd hands them out. Called members only.
package com.applovin.mediation.nativeAds

import android.net.Uri

class MaxNativeAd(
    val title: String?,
    val advertiser: String?,
    val body: String?,
    val callToAction: String?,
    val icon: MaxNativeAdImage?,
    val mediaContentAspectRatio: Float,
    val mainImage: MaxNativeAdImage? = null,
) {
    class MaxNativeAdImage(val uri: Uri?)
}
