// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAdOptions. Called members only; the
// media aspect ratio asked for shapes the placeholder's media.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.VideoOptions

/**
 * Unlike the SDK, this Builder discards the AdChoices placement and the multiple-images flag,
 * keeping only the aspect ratio and video options.
 */
class NativeAdOptions private constructor(val mediaAspectRatio: Int, val videoOptions: VideoOptions?) {
    class Builder {
        private var mediaAspectRatio = NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN
        private var videoOptions: VideoOptions? = null

        fun setAdChoicesPlacement(placement: Int) = this

        fun setRequestMultipleImages(requestMultipleImages: Boolean) = this

        fun setMediaAspectRatio(ratio: Int) = apply { mediaAspectRatio = ratio }

        fun setVideoOptions(options: VideoOptions) = apply { videoOptions = options }

        fun build() = NativeAdOptions(mediaAspectRatio, videoOptions)
    }

    companion object {
        const val ADCHOICES_TOP_RIGHT = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN = 0
        const val NATIVE_MEDIA_ASPECT_RATIO_ANY = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
        const val NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3
        const val NATIVE_MEDIA_ASPECT_RATIO_SQUARE = 4
    }
}
