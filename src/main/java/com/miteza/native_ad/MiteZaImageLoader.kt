package com.miteza.native_ad

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader

/**
 * This is the MiteZa counterpart to the Volley ImageLoader class.
 */
@Mockable
class MiteZaImageLoader(queue: MiteZaRequestQueue?, cache: ImageCache) {

    private val volleyImageLoader: ImageLoader
    private var fetchListener: ImageLoader.ImageListener? = null

    init {
        // Adapts Volley's nullable cache calls to the non-null ImageCache: a null url reads as a
        // miss, and a put with a null url or bitmap is dropped.
        val volleyImageCache = object : ImageLoader.ImageCache {
            override fun getBitmap(url: String?): Bitmap? {
                return if (url != null) {
                    cache.getBitmap(url)
                } else {
                    null
                }
            }

            override fun putBitmap(url: String?, bitmap: Bitmap?) {
                if (url != null && bitmap != null) {
                    cache.putBitmap(url, bitmap)
                }
            }
        }
        val volleyQueue = queue?.volleyQueue
        // A null queue is passed to Volley as a null queue.
        volleyImageLoader = object : ImageLoader(volleyQueue, volleyImageCache) {}
    }

    interface ImageListener : MiteZaResponse.Listener<ImageContainer> {
        fun onImageResponse(response: ImageContainer, isImmediate: Boolean)
    }

    interface ImageCache {
        /**
         * Retrieves a bitmap for the given url or null if it is not found.
         *
         * @param url A url from where the bitmap is stored in the cache
         */
        fun getBitmap(url: String): Bitmap?

        /**
         * Puts a bitmap into the cache.
         *
         * @param url A url from where the bitmap is stored in the cache
         * @param bitmap the bitmap to be stored in cache
         */
        fun putBitmap(url: String, bitmap: Bitmap)
    }

    /**
     * Only the width is bounded; height stays 0, which Volley treats as unbounded, and scaling
     * uses CENTER_INSIDE.
     */
    fun getImage(requestUrl: String?, listener: ImageListener, imageViewMaxWidth: Int) {
        fetch(requestUrl, listener, imageViewMaxWidth)
    }

    @Mockable
    class ImageContainer(val bitmap: Bitmap?) {
        /**
         * Equality and hashCode follow the bitmap alone, so two containers with null bitmaps are
         * equal and hash to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageContainer) return false
            val bitmap = other.bitmap
            return this.bitmap == bitmap
        }

        override fun hashCode(): Int {
            return bitmap?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ImageContainer(bitmap=$bitmap)"
        }
    }

    fun fetch(
        requestUrl: String?, listener: ImageListener, maxWidth: Int = 0, maxHeight: Int = 0,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
    ) {
        // The field holds only the latest listener, but each Volley request keeps the listener
        // object it was given.
        fetchListener = object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                // Volley may answer immediately with a null bitmap before the network result, so
                // the container's bitmap can be null.
                listener.onImageResponse(ImageContainer(response.bitmap), isImmediate)
            }

            override fun onErrorResponse(error: VolleyError) {
                listener.onErrorResponse(error as? MiteZaNetworkError ?: MiteZaNetworkError.Builder(error.message).build())
            }
        }
        this.volleyImageLoader.get(requestUrl, fetchListener, maxWidth, maxHeight, scaleType)
    }

}
