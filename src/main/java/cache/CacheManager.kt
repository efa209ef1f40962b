package cache

import android.content.Context

/**
 * Sets up the app's disk cache at start (CacheStartup runs it on the IO dispatcher): the cache
 * directory the loaders and the player cache write below is made before any of them needs it.
 */
object CacheManager {

    fun initialize(context: Context) {
        context.cacheDir.mkdirs()
    }
}
