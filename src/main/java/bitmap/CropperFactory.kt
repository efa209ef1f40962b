package bitmap

import android.graphics.Bitmap
import java.io.InputStream

/**
 * Decodes images and cuts them into [BitmapPoolAware] slices; one shared instance serves every
 * caller.
 */
class CropperFactory private constructor() {

    /**
     * Cuts [bitmap] into slices of at most the config's slice height (a bitmap that fits in one
     * slice may come back as that slice itself). Null for an empty bitmap.
     */
    fun slice(bitmap: Bitmap, config: CacheConfig): BitmapPoolAware? {
        if (bitmap.width == 0 || bitmap.height == 0) return null
        val slices = ArrayList<Bitmap>()
        var top = 0
        while (top < bitmap.height) {
            val sliceHeight = minOf(config.maxSliceHeight, bitmap.height - top)
            slices += Bitmap.createBitmap(bitmap, 0, top, bitmap.width, sliceHeight)
            top += sliceHeight
        }
        return BitmapPoolAware(slices)
    }

    /** Decodes [data] as [config] asks and slices it; null when the bytes are no image. */
    fun decodeSliced(data: ByteArray, offset: Int, length: Int, config: CacheConfig): BitmapPoolAware? =
        BitmapDecoder.getDefault().decode(data, offset, length, config)?.let { slice(it, config) }

    /** Reads the whole [stream] (the caller closes it), then as [decodeSliced]. */
    fun decode(stream: InputStream, config: CacheConfig): BitmapPoolAware? {
        val data = stream.readBytes()
        return decodeSliced(data, 0, data.size, config)
    }

    companion object {
        private val instance = CropperFactory()

        @JvmStatic
        fun getInstance(): CropperFactory = instance
    }
}
