package app.cache2

import image.request.ImageRequestOptions

interface CacheKeyGenerator<T : Any> {
    fun buildKey(data: T, options: ImageRequestOptions): String?
}
