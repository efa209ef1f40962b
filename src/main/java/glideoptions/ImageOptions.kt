package glideoptions

import com.bumptech.glide.request.RequestOptions
import imageloading.ImageLoadOptions

/** Glide's request options for an ad image's [ImageLoadOptions]. */
object ImageOptions {

    @JvmStatic
    fun of(options: ImageLoadOptions): RequestOptions =
        RequestOptions().onlyRetrieveFromCache(!options.enabled)
}
