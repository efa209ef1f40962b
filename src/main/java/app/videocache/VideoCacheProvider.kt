/*
 * Builds a single media3 DownloadManager on first use and hands it out with listeners attached.
 * The manager is backed by ExoPlayerCache's database and cache, an OkHttp data source, and the
 * shared content executor. Its retry count and parallel-download limit come from ExperimentTimings
 * values.
 */
package app.videocache

import javax.inject.Inject
import android.content.Context
import okhttp3.OkHttpClient
import app.menu.criteria.ExperimentTimings
import app.download.ExoPlayerCache
import app.executors.AppExecutors
import androidx.media3.datasource.okhttp.OkHttpDataSource
import java.util.concurrent.ThreadPoolExecutor
import androidx.media3.exoplayer.offline.DownloadManager

class VideoCacheProvider @Inject constructor(
    private val context: Context,
    private val settingsProvider: ExoPlayerCache,
    exoPlayerCacheCriterion: ExperimentTimings,
    private val okHttpClient: OkHttpClient
) {
    private val cacheCriterion: ExperimentTimings = exoPlayerCacheCriterion
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to attachListener still
     * create only one manager.
     */
    private val cacheLazy: Lazy<DownloadManager> = lazy { createCache() }
    private val cache: DownloadManager get() = cacheLazy.value

    private fun createCache(): DownloadManager {
        val dataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
        val executor: ThreadPoolExecutor = AppExecutors.getContent()
        val simpleCacheWrapper = DownloadManager(
            context,
            settingsProvider.databaseProvider,
            settingsProvider.cache,
            dataSourceFactory,
            executor
        )
        with(simpleCacheWrapper) {
            // Timing fields are converted into counts with toInt. For example, longTimeout 2 plus
            // retryDelay 3 gives at most 5 parallel downloads.
            minRetryCount = cacheCriterion.cacheDuration.toInt()
            maxParallelDownloads = cacheCriterion.longTimeout.toInt() + cacheCriterion.retryDelay.toInt()
        }
        return simpleCacheWrapper
    }

    fun attachListener(listener: DownloadManager.Listener): DownloadManager {
        // Returns the shared manager. Each call adds one more listener and never removes earlier
        // ones.
        return cache.also { it.addListener(listener) }
    }
}
