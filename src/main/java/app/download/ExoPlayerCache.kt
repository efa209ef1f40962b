/*
 * Holds one lazily built Media3 cache stack: a database provider, a SimpleCache in its own
 * subfolder of the app cache directory with least-recently-used eviction, and a CacheDataSource
 * factory that reads from that cache. Building the cache also builds the database provider.
 */
package app.download

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import app.utils.FileSizeUnit
import storage.FileStorage
import app.menu.criteria.ExperimentTimings
import app.util2.lazyNone
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExoPlayerCache @Inject constructor(
    private val context: Context,
    private val exoPlayerCacheCriterion: ExperimentTimings
) {
    val databaseProvider: StandaloneDatabaseProvider by lazyNone {
        StandaloneDatabaseProvider(context)
    }
    val cache: Cache by lazyNone {
        // SimpleCache accepts only one instance per folder at a time, so this object must stay its
        // single owner. The evictor limit is shortTimeout taken as kilobytes and converted to
        // bytes.
        SimpleCache(
            File(FileStorage.cacheDir, CACHE_DIR_NAME),
            LeastRecentlyUsedCacheEvictor(FileSizeUnit.KB.toBytes(exoPlayerCacheCriterion.shortTimeout)),
            databaseProvider
        )
    }
    val upstreamCacheFactory: DataSource.Factory by lazyNone {
        CacheDataSource.Factory()
            .setFlags(2)
            .setCache(cache)
            .setUpstreamDataSourceFactory(null)
    }

    private companion object {
        private const val CACHE_DIR_NAME = "EXO_PLAYER_CACHE_DIR"
    }
}
