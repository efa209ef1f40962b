// Stand-in for Meta Audience Network's com.facebook.ads.NativeAd (the SDK is not served by any registry): a native
// ad whose placeholder creative is a static image ad. Called members only.
package com.facebook.ads

import android.content.Context

class NativeAd(context: Context, placementId: String?) : NativeAdBase(context, placementId) {

    enum class AdCreativeType { UNKNOWN, IMAGE, VIDEO, CAROUSEL }

    /** The SDK's inner ad; the stand-in is its own. */
    val nativeAdApi: NativeAd? get() = this

    val adCreativeType: AdCreativeType get() = AdCreativeType.IMAGE

    val aspectRatio: Float get() = 1.91f
}
