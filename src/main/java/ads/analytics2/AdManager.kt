package ads.analytics2

import android.view.View
import android.view.ViewGroup
import app.activityresult.InitializationRunner
import ads.bidding9.BidUrlType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Base of a screen's banner placement: it runs the ad SDKs' start-up before the first load, follows the
 * screen's lifecycle and the app's foreground state into one "resumed" flag, makes the banner's view through
 * [createView], and passes every banner event on to the [AdEventListener]s (analytics, debug panel, banner
 * info) registered with it.
 */
abstract class AdManager(
    private val adInitializer: InitializationRunner,
    private val isNeedMainSdkInitToBackgroundThread: Boolean,
) {
    private val eventListeners = CopyOnWriteArraySet<AdEventListener>()
    private val lifecycleListeners = CopyOnWriteArraySet<AdLifecycleListener>()
    private var initialization: Disposable? = null
    private var pendingLoad: Boolean? = null
    private var isStarted = false
    private var isInBackground = false
    private var isBannerPaused = false

    var isInitialized = false
        private set

    var isResumed = false
        private set

    var isDestroyed = false
        private set

    /** The banner's view for [parent], or null when this placement shows none. */
    abstract fun createView(parent: ViewGroup): View?

    fun addListener(listener: AdEventListener) {
        eventListeners.add(listener)
    }

    fun removeListener(listener: AdEventListener) {
        eventListeners.remove(listener)
    }

    fun addEventListener(listener: AdEventListener) = addListener(listener)

    fun removeEventListener(listener: AdEventListener) = removeListener(listener)

    fun addLifecycleListener(listener: AdLifecycleListener) {
        lifecycleListeners.add(listener)
    }

    fun removeLifecycleListener(listener: AdLifecycleListener) {
        lifecycleListeners.remove(listener)
    }

    /** Starts the SDKs' start-up once; loads asked for before it ends run when it completes. */
    open fun onStart() {
        isStarted = true
        if (initialization != null || isInitialized) return
        var start = adInitializer.runInitialization()
        if (isNeedMainSdkInitToBackgroundThread) start = start.subscribeOn(Schedulers.io())
        initialization = start
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
            .subscribe({ onInitialized() }, { onInitialized() })
    }

    private fun onInitialized() {
        isInitialized = true
        pendingLoad?.let {
            pendingLoad = null
            if (!isDestroyed) onLoadAd(it)
        }
    }

    open fun onResume() {
        updateResumed()
    }

    open fun onPause() {
        setResumed(false)
    }

    open fun onStop() {
        isStarted = false
        setResumed(false)
    }

    open fun onDestroy() {
        isDestroyed = true
        setResumed(false)
        initialization?.dispose()
        initialization = null
        pendingLoad = null
    }

    open fun onBackgroundStateChanged(goesToBackground: Boolean) {
        isInBackground = goesToBackground
        if (goesToBackground) setResumed(false)
    }

    open fun onForeground() {
        isInBackground = false
        updateResumed()
    }

    /** The screen hides the banner for a while (e.g. a search over it); [pauseIfResumed] keeps it running otherwise. */
    fun setBannerPaused(pauseIfResumed: Boolean) {
        if (isBannerPaused && !pauseIfResumed) return
        isBannerPaused = true
        setResumed(false)
    }

    fun setBannerResumed(forceLoad: Boolean) {
        isBannerPaused = false
        updateResumed()
        if (forceLoad) loadAd(true)
    }

    /** Asks for a new ad; before the SDKs have started, the request waits for them. */
    fun loadAd(isForced: Boolean) {
        if (isDestroyed) return
        if (!isInitialized) {
            pendingLoad = (pendingLoad ?: false) || isForced
            return
        }
        onLoadAd(isForced)
    }

    /** The placement's own load; banners that rotate by themselves need none. */
    protected open fun onLoadAd(isForced: Boolean) {}

    private fun updateResumed() {
        setResumed(isStarted && !isInBackground && !isBannerPaused && !isDestroyed)
    }

    private fun setResumed(resumed: Boolean) {
        if (isResumed == resumed) return
        isResumed = resumed
        lifecycleListeners.forEach { it.onResumeChanged(this, resumed) }
    }

    fun onCreated(data: AdAnalyticData) = eventListeners.forEach { it.onCreated(data) }
    fun onDestroyed(data: AdAnalyticData) = eventListeners.forEach { it.onDestroyed(data) }
    fun onBlocked(data: AdAnalyticData, reason: String) = eventListeners.forEach { it.onBlocked(data, reason) }
    fun onParameterTracked(data: AdAnalyticData, parameter: BidUrlType, isTracked: Boolean) =
        eventListeners.forEach { it.onParameterTracked(data, parameter, isTracked) }
    fun onNetworkRequested(data: AdAnalyticData) = eventListeners.forEach { it.onNetworkRequested(data) }
    fun onNetworkFailed(data: AdAnalyticData) = eventListeners.forEach { it.onNetworkFailed(data) }
    fun onNetworkTimed(data: AdAnalyticData) = eventListeners.forEach { it.onNetworkTimed(data) }

    /** The whole waterfall found no ad. */
    fun onLoadFailed(data: AdAnalyticData) = eventListeners.forEach { it.onLoadFailed(data) }
    fun onLoaded(data: AdAnalyticData) = eventListeners.forEach { it.onLoaded(data) }
    fun onExpanded(data: AdAnalyticData) = eventListeners.forEach { it.onExpanded(data) }
    fun onCleared(data: AdAnalyticData) = eventListeners.forEach { it.onCleared(data) }
    fun onClicked(data: AdAnalyticData) = eventListeners.forEach { it.onClicked(data) }
    fun onShown(data: AdAnalyticData) = eventListeners.forEach { it.onShown(data) }
    fun onShownSdk(data: AdAnalyticData) = eventListeners.forEach { it.onShownSdk(data) }
    fun onViewFailed(data: AdAnalyticData) = eventListeners.forEach { it.onViewFailed(data) }
}
