// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAdView: the root of a native ad's
// layout. The ad is given last; a tap on a registered asset view reports a click, being on screen an impression.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null
    var advertiserView: View? = null

    var nativeAd: NativeAd? = null
        set(value) {
            field = value
            listOfNotNull(mediaView, headlineView, bodyView, callToActionView, iconView, starRatingView, advertiserView)
                .forEach { view -> view.setOnClickListener { value?.performClick() } }
            if (value != null && isAttachedToWindow) value.recordImpression()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nativeAd?.recordImpression()
    }

    fun destroy() {
        nativeAd = null
    }
}
