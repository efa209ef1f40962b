/*
 * Builds cache-backed media data sources. Reads are served from a SimpleCache in the app cache
 * folder under explore_media, and misses are fetched through the injected OkHttpClient. Every
 * dependency is lazy, so no disk or database work happens until the first factory is built, and
 * all factories from one instance share that cache.
 */
package media.cache

import javax.inject.Inject
import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient
import app.utils.FileSizeUnit
import java.io.File

class MediaCacheFactory @Inject constructor(okHttpClient: OkHttpClient, context: Context) {
    private val httpDataSourceFactory: DataSource.Factory by lazy { OkHttpDataSource.Factory(okHttpClient) }
    private val evictor: CacheEvictor by lazy { LeastRecentlyUsedCacheEvictor(FileSizeUnit.MB.toBytes(100L)) }
    private val databaseProvider: DatabaseProvider by lazy { StandaloneDatabaseProvider(context) }
    /**
     * Media3 lets only one SimpleCache use a folder at a time, so a second instance of this class
     * would fail here when it first builds a factory.
     */
    private val cache: Cache by lazy {
        SimpleCache(File(context.cacheDir, "explore_media"), evictor, databaseProvider)
    }

    fun createCacheDataSourceFactory(): DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(httpDataSourceFactory)
}
