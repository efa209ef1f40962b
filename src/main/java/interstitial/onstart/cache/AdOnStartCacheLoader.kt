/*
 * Base for loaders that keep one on-start ad cached, expire it after a set lifetime and retry
 * failed loads with growing delays. Subclasses do the loading, showing and clearing. This class
 * records the load time, judges expiry and, on each failure, schedules one delayed loadAd call on
 * its main-thread scope, replacing any retry still waiting.
 */
package interstitial.onstart.cache

import android.app.Activity
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.ads.nativead2.BannerAdController
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import ads.state.AdStateProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class AdOnStartCacheLoader {

    // Задержки для ретраев (в миллисекундах)
    private val retryDelays = listOf(1000L, 3000L, 5000L, 25000L, 60000L, 300000L)
    var delayIndex = 0
        private set
    var retryJob: Job? = null
        private set
    var preloadJob: Job? = null
    var loaded = false // Состояние загрузки

    abstract fun clearLoadedAd()

    /**
     * Compared with SystemClock.elapsedRealtime(), so subclasses must set it from that clock. A
     * value of 0 means nothing is loaded and turns the expiry check off.
     */
    var loadedAtMillis = 0L // Время загрузки рекламы
    abstract fun loadAd(activity: Activity, lifecycle: Lifecycle)
    abstract fun loadAdWithDelay(activity: Activity, lifecycle: Lifecycle)
    abstract fun showAd(
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        adPlacement: String = "on_start"
    )
    abstract fun isAdAvailable(): Boolean
    var placements = arrayOf<String?>()
    val pendingEvents = CompositeDisposable()
    open fun isLoadedAdExpired(
        activity: Activity,
        lifetimeMs: Long,
        delayBeforeLoadingMs: Long,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ): Boolean {
        if (loadedAtMillis == 0L) return false
        val now = SystemClock.elapsedRealtime()
        // Example: loaded at 10000 with lifetimeMs 60000 counts as expired from now = 70000 on.
        // The ad is then cleared and the timestamp zeroed, so later calls return false until a new
        // load.
        val isExpired = now - loadedAtMillis >= lifetimeMs

        Logger.log("isLoadedAdExpired = $isExpired")
        if (isExpired) {
            clearLoadedAd()
            loadedAtMillis = 0L
        }
        return isExpired
    }
    /**
     * True when a cached ad is there to show: one is loaded and has not outlived [lifetimeMs] (an
     * expired one is cleared on the way).
     */
    fun tryShowCachedAd(
        activity: Activity,
        lifetimeMs: Long,
        delayBeforeLoadingMs: Long,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ): Boolean =
        !isLoadedAdExpired(activity, lifetimeMs, delayBeforeLoadingMs, adOnStartCacheLoader, dispatchersProvider) &&
            isAdAvailable()

    open fun handleAdOnStartLoadFailed(
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ) {
        // Отменяем предыдущую задачу, если она была
        retryJob?.cancel()

        // Cancelling first keeps at most one pending retry, so a failure during a wait restarts
        // the wait instead of stacking loadAd calls.
        retryJob = scope.launch {
            val retryDelay = retryDelays[delayIndex]
            runRetryJob(
                retryDelay, activity, lifecycle, adOnStartCacheLoader, dispatchersProvider
            )
        }

        // Увеличиваем счётчик задержки для следующего запуска
        if (delayIndex < retryDelays.size - 1) {
            delayIndex++
        }
    }

    private suspend fun runRetryJob(
        retryDelay: Long,
        activity: Activity,
        lifecycle: Lifecycle,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ) {
        Logger.log("Next try of loading after $retryDelay")
        // coroutineScope waits for its child, so retryJob stays active through the delay and
        // loadAd, and cancelling retryJob cancels the pending delay.
        coroutineScope {
            launch(dispatchersProvider.fallbackState) {
                delay(retryDelay)
                Logger.log("start loadAd после ожидания")
                // Calls loadAd on the loader passed in, which need not be this instance.
                adOnStartCacheLoader.loadAd(activity, lifecycle)
            }
        }
    }

    /**
     * MainScope starts retry coroutines on the main thread; only the child in runRetryJob switches
     * to fallbackState.
     */
    val scope = MainScope()

    companion object
}
