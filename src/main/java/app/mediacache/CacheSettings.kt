/*
 * Holds cache configuration. The companion holds a fixed five-minute TTL, which CacheErrorNotifier
 * uses for rate limiting. The instance holds five directories, media_cache_1 to media_cache_5,
 * under the app files directory.
 */
package app.mediacache

import javax.inject.Inject
import app.files.FileLocations
import java.io.File
import java.util.concurrent.TimeUnit

class CacheSettings @Inject constructor() {

    companion object {
        private val ttlMillis = TimeUnit.MINUTES.toMillis(5)

        fun getTtl() = ttlMillis
    }

    /**
     * The list is built on the first call to getCacheDirs and reused after that. Constructing File
     * objects does not create the directories; MediaCacheManager creates them when needed.
     */
    private val cacheDirs: Lazy<List<File>> = lazy { createCacheDirs() }

    fun getCacheDirs(): List<File> = cacheDirs.value

    private fun createCacheDirs(): List<File> {
        return listOf(
                getCacheFile("1"),
                getCacheFile("2"),
                getCacheFile("3"),
                getCacheFile("4"),
                getCacheFile("5")
        )
    }

    private fun getCacheFile(suffix: String): File {
        return File(FileLocations.filesDirectory(), "media_cache_$suffix")
    }
}
