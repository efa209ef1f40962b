package app.cache2

import android.content.ContentResolver
import android.net.Uri
import image.request.ImageRequestOptions
import imaging.ResourceConfigKeys

/**
 * For [Uri] that points to android resources, appends a key derived from the current
 * resources configuration to the cache key.
 */
class UriCacheKeyGenerator : CacheKeyGenerator<Uri> {

    override fun buildKey(data: Uri, options: ImageRequestOptions): String =
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${ResourceConfigKeys.configKey(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
}
