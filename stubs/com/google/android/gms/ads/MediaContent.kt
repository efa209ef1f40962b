// Stand-in for Google Mobile Ads com.google.android.gms.ads.MediaContent: the main media of a native ad. The
// placeholder creative is a still image of the given aspect ratio.
package com.google.android.gms.ads

class MediaContent(val aspectRatio: Float) {
    fun hasVideoContent(): Boolean = false
}
