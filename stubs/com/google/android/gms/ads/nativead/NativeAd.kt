// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAd: a loaded native ad. The
// stand-in's ad is a placeholder naming network and format, with a solid-colour icon and no video.
package com.google.android.gms.ads.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MediaContent

class NativeAd internal constructor(mediaAspectRatio: Int, private val listener: AdListener?) {
    val headline: String = "AdMob native ad"
    val body: String? = "Placeholder creative"
    val callToAction: String? = "Open"
    val advertiser: String? = "AdMob"
    val store: String? = null
    val starRating: Double? = null
    val price: String? = null
    val images: List<Image> = emptyList()
    val icon: Image? = Image(ColorDrawable(Color.GRAY), null)
    val mediaContent: MediaContent? = MediaContent(
        when (mediaAspectRatio) {
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT -> 0.8f
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE -> 1f
            else -> 1.91f
        }
    )

    var isDestroyed = false
        private set
    private var impressionRecorded = false

    fun cancelUnconfirmedClick() = Unit

    fun destroy() {
        isDestroyed = true
    }

    /** A tap on a registered asset view of its NativeAdView. */
    fun performClick() {
        listener?.onAdClicked()
        listener?.onAdOpened()
    }

    /** The NativeAdView showing it was attached to a window: the one impression is counted. */
    fun recordImpression() {
        if (!impressionRecorded && !isDestroyed) {
            impressionRecorded = true
            listener?.onAdImpression()
        }
    }

    class Image(val drawable: Drawable?, val uri: Uri?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
