package app.cache2

import image.request.ImageRequestOptions
import java.io.File

class FileCacheKeyGenerator(
    private val addLastModifiedToFileCacheKey: Boolean,
) : CacheKeyGenerator<File> {

    override fun buildKey(data: File, options: ImageRequestOptions): String =
        if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
}
