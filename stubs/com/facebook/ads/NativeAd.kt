// Stand-in for Meta Audience Network's com.facebook.ads.NativeAd (the SDK is not served by any registry): a native
// ad whose placeholder creative is a static image ad. Registering its views shows the placeholder media, reports the
// impression and makes a tap on a clickable view the ad's click. Called members only.
package com.facebook.ads

import android.content.Context
import android.view.View

class NativeAd(context: Context, placementId: String?) : NativeAdBase(context, placementId) {

    enum class AdCreativeType { UNKNOWN, IMAGE, VIDEO, CAROUSEL }

    /** The SDK's inner ad; the stand-in is its own. */
    val nativeAdApi: NativeAd? get() = this

    val adCreativeType: AdCreativeType get() = AdCreativeType.IMAGE

    val aspectRatio: Float get() = 1.91f

    fun registerViewForInteraction(view: View, mediaView: MediaView?, adIconView: MediaView?, clickableViews: List<View?>) {
        mediaView?.showPlaceholder()
        adIconView?.showPlaceholder()
        clickableViews.forEach { it?.setOnClickListener { listener?.onAdClicked(this) } }
        if (isAdLoaded) listener?.onLoggingImpression(this)
    }
}
