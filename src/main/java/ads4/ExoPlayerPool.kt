/*
 * Hands out and takes back ExoPlayer instances for ad video playback, keeping at most one idle
 * player, and preloads video URLs into a shared on-disk cache. Players come from a factory that
 * plugs in the lazily built media source factory, which reads through the same cache that
 * preloadVideo fills. Memory-pressure callbacks empty the pool and release the idle player, while
 * the cache is kept.
 */
package ads4

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import app.ads4.AdsSdk
import ads.core2.LogDispatcher
import ads.core2.application
import java.io.File
import java.io.InterruptedIOException

internal object ExoPlayerPool : VideoPlayback.PlayerPool, ComponentCallbacks2 {

    /**
     * Built on first use; later reads try the SimpleCache in the app cache directory before going
     * to HTTP, and the evictor drops least recently used entries once its byte limit is passed.
     * With FLAG_IGNORE_CACHE_ON_ERROR, a cache failure makes reads bypass the cache rather than
     * fail.
     */
    val cacheDataSourceFactory: CacheDataSource.Factory by lazy {
        CacheDataSource.Factory()
        .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(AdsSdk.version))
        .setCache(
            SimpleCache(
                File(application.cacheDir, "nimbus-vast-cache"),
                LeastRecentlyUsedCacheEvictor(31457280L),
                StandaloneDatabaseProvider(application)
            )
        )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Wraps the cache data source factory, so media played by pooled players is served from, and
     * written to, the same cache that preloads fill.
     */
    val mediaSourceFactory: DefaultMediaSourceFactory by lazy {
        DefaultMediaSourceFactory(cacheDataSourceFactory)
    }

    // Holds at most one idle player; players that cannot be kept are released.
    private val playerPool = Channel<ExoPlayer>(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    ) { it.release() }

    /**
     * Builds on the application context rather than the passed context; the buffer arguments are,
     * in order, minimum buffer, maximum buffer, buffer before playback and buffer after
     * rebuffering, all in milliseconds.
     */
    private var playerFactory: (Context, DefaultMediaSourceFactory) -> ExoPlayer =
        { context: Context, factory: DefaultMediaSourceFactory ->
        ExoPlayer.Builder(context.applicationContext)
            .setMediaSourceFactory(factory)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        7500,
                        60000,
                        1500,
                        7500
                    ).build()
            )
            .build()
    }

    /**
     * tryReceive never suspends; an empty pool yields a failure result, and getOrElse then builds
     * a new player.
     */
    override fun acquirePlayer(context: Context): ExoPlayer {
        return playerPool.tryReceive().getOrElse { createPlayer(context) }
    }

    /**
     * With DROP_LATEST the send does not wait; if a player is already idle, the new one is dropped
     * and released by the pool's undelivered-element callback, and a failed send also releases it.
     */
    override fun releasePlayer(player: ExoPlayer) {
        playerPool.trySendBlocking(player)
            .onFailure { player.release() }
    }

    /**
     * CacheWriter reads the whole resource through the cache data source on the calling thread and
     * blocks until done. All errors are swallowed, and an InterruptedIOException is not logged.
     */
    override fun preloadVideo(url: String) {
        runCatching {
            val dataSource = cacheDataSourceFactory.createDataSource()

            CacheWriter(
                dataSource,
                DataSpec.Builder()
                    .setUri(url)
                    .setFlags(4)
                    .build(),
                null,
                null
            ).cache()
        }
            .exceptionOrNull()
            ?.let { throwable ->
                if (throwable !is InterruptedIOException) {
                    LogDispatcher.log(3, "Unable to preload video")
                }
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    /**
     * Each pass takes an idle player if one is present and releases it, so the pool is empty
     * afterwards.
     */
    override fun onLowMemory() = repeat(2) {
        playerPool.takeIf { !it.isEmpty }?.tryReceive()?.getOrNull()?.release()
    }

    /**
     * Every trim level is handled the same way as low memory.
     */
    override fun onTrimMemory(level: Int) = onLowMemory()

    fun createPlayer(context: Context): ExoPlayer = playerFactory(context, mediaSourceFactory)
}
