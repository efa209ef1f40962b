// Stand-in for Google Mobile Ads com.google.android.gms.ads.MediaContent: the main media of a native ad. The
// placeholder creative is a still, solid-colour image of the given aspect ratio.
package com.google.android.gms.ads

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class MediaContent(val aspectRatio: Float) {
    private val mainImage: Drawable = ColorDrawable(Color.DKGRAY)

    fun hasVideoContent(): Boolean = false

    fun getMainImage(): Drawable? = mainImage
}
