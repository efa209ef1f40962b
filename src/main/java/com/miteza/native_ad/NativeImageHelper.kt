package com.miteza.native_ad

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads a native ad's remote image (the icon) into its view, with the corners rounded as the
 * renderer's settings ask, so a loaded icon looks like the default one the renderer draws.
 */
object NativeImageHelper {

    /** [cornerRadius] is in pixels; 0 leaves the corners square. */
    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView, cornerRadius: Float) {
        val request = Glide.with(imageView).load(url)
        if (cornerRadius > 0f) {
            request.transform(RoundedCorners(cornerRadius.toInt())).into(imageView)
        } else {
            request.into(imageView)
        }
    }
}
