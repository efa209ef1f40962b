// Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAd (no registry serves the SDK): a native
// ad's assets as a loaded MaxAd hands them out. Called members only.
package com.applovin.mediation.nativeAds

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

class MaxNativeAd(
    val title: String?,
    val advertiser: String?,
    val body: String?,
    val callToAction: String?,
    val icon: MaxNativeAdImage?,
    val mediaContentAspectRatio: Float,
    val mainImage: MaxNativeAdImage? = null,
    val starRating: Double? = null,
    val iconView: View? = null,
) {
    class MaxNativeAdImage(val uri: Uri?, val drawable: Drawable? = null)
}
