/*
 * Queues media downloads and lets each one start only while the summed weight of running downloads
 * stays within a limit chosen from network quality. Each enqueue creates a BehaviorSubject gate
 * and a shared stream that waits for that gate to complete, then prepares the cache file, then
 * downloads. pollNextTask completes the gate of the first waiting entry that fits. A stream
 * connecting, any stream ending and each quality change all try to release waiting entries. The
 * four collections and the limit are shared state guarded by lock, and gates are completed only
 * after the lock is released.
 */
package app.prefetch

import javax.inject.Inject
import android.util.ArrayMap
import androidx.annotation.CheckResult
import androidx.lifecycle.Observer
import app.logging.Logger
import app.logging.SoftAssertions
import app.mediacache.CacheException
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import cache.CacheKeys
import disposables.DisposableUtil
import java.util.concurrent.TimeUnit
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.core.Completable
import timber.log.Timber
import io.reactivex.rxjava3.schedulers.Schedulers

class ContentDownloadQueue @Inject constructor(
    private val mediaCacheManager: MediaCacheManager,
    private val downloadMediaTaskCreator: MediaDownloadFactory,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    prefetchConfig: PrefetchConfig
) : DownloadManager {

    /**
     * Weight is fixed at enqueue time from the configured image or video weight.
     */
    private data class DownloadQueueInfo(val tag: String, val type: DownloadType, val weight: Int)

    /**
     * Holds both waiting and started entries, with fetches ahead of prefetches; an entry leaves
     * only through removeTag when its stream ends.
     */
    private val downloadQueue: MutableList<DownloadQueueInfo> = mutableListOf()
    /**
     * Holds a gate for each waiting tag; pollNextTask removes it when the entry starts, so a
     * started entry has a weight in activeWeights but no gate here.
     */
    private val subjects: MutableMap<String, Subject<DownloadResource<*>>> = ArrayMap()
    /**
     * Shared replaying stream per tag, handed out by findRequest until the stream ends.
     */
    private val activeTasks: MutableMap<String, Observable<DownloadResource<*>>> = ArrayMap()
    /**
     * Weights of started downloads; their sum is checked against currentWeightLimit.
     */
    private val activeWeights: ArrayMap<String, Int> = ArrayMap()

    /**
     * Guards the four collections and currentWeightLimit.
     */
    private val lock = Any()
    private val qualityListener = Observer<NetworkQuality> { this.applyQuality(it) }

    /**
     * Stays at QUEUE_MAX_WEIGHT until applyQuality first runs.
     */
    private var currentWeightLimit = QUEUE_MAX_WEIGHT

    private val normalWeightLimit: Int
    private val poorConnectionWeightLimit: Int
    private val videoWeight: Int
    private val imageWeight: Int

    private enum class DownloadType {
        FETCH,
        PREFETCH
    }

    /**
     * Side observer for the download step of one stream: it logs events and reports errors but
     * feeds nothing back into the stream.
     */
    private inner class DownloadSubscriber(
        private val downloadQueueInfo: DownloadQueueInfo,
        private val mediaCache: CacheFile,
        private val crashlyticsMediaLogger: PrefetchErrorLogger
    ) : DisposableObserver<DownloadResource<*>>() {

        override fun onStart() {
            Timber.tag(TAG_CONTENT_LOAD).d("onSubscribe - ${downloadQueueInfo.tag}")
        }

        override fun onNext(data: DownloadResource<*>) {
            Timber.tag(TAG_CONTENT_LOAD).d("onNext, status ${data.status} - ${downloadQueueInfo.tag}")
            // Events arriving after disposal are ignored.
            if (isDisposed) {
                return
            }
            when (data.status) {
                DownloadStatus.ERROR -> {
                    val exception = data.error
                    // A cache failure recreates the file in the background without waiting for it;
                    // the error is logged either way.
                    if (exception is CacheException) {
                        mediaCache.recreateFileAsync()
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                    }
                    crashlyticsMediaLogger.logHttpException(exception)
                }
                // Source metadata is attached to the logger for later error reports.
                DownloadStatus.SOURCE_KNOWN -> crashlyticsMediaLogger.applyExtras(data.metadata)
                else -> {
                }
            }
        }

        override fun onComplete() {
            Timber.tag(TAG_CONTENT_LOAD).d("onComplete - ${downloadQueueInfo.tag}")
        }

        override fun onError(throwable: Throwable) {
            Timber.tag(TAG_CONTENT_LOAD).d("onError, error ${throwable.message} - ${downloadQueueInfo.tag}")
            if (isDisposed) {
                return
            }
            crashlyticsMediaLogger.logHttpException(throwable)
        }
    }

    init {
        normalWeightLimit = prefetchConfig.maxWeightSum
        poorConnectionWeightLimit = prefetchConfig.maxPoorConnectionWeightSum
        videoWeight = prefetchConfig.videoWeight
        imageWeight = prefetchConfig.imageWeight
        // observeForever is a LiveData call that must run on the main thread, so the queue has to
        // be constructed there.
        contentDownloadConnectionObservable.getQuality().observeForever(qualityListener)
    }

    private fun weightFor(isVideo: Boolean): Int = if (isVideo) videoWeight else imageWeight

    /**
     * Caller must hold lock; dropping the tag from activeWeights frees its weight for
     * pollNextTask.
     */
    private fun removeTag(tag: String) {
        downloadQueue.removeAll { it.tag == tag }
        subjects.remove(tag)
        activeTasks.remove(tag)
        activeWeights.remove(tag)
        Timber.tag(TAG_CONTENT_LOAD).d("$tag is removing from list")
    }

    /**
     * Completes the subject of the next queued download that fits the current weight limit.
     */
    private fun applyNextTask() {
        // Polled under the lock but completed outside it; completing the gate lets the concat in
        // enqueue move on to the cache step.
        val subject = synchronized(lock) {
            pollNextTask()
        }
        subject?.onComplete()
    }

    /**
     * Caller must hold lock. First fit: entries without a gate have already started and are
     * skipped, and a heavy entry that does not fit does not block a lighter one behind it.
     * Example: with limit 10 and running weights 4 and 3, a queued weight 4 waits (11 > 10) while
     * a later weight 3 starts (10). Returns null when nothing fits.
     */
    @CheckResult
    private fun pollNextTask(): Subject<*>? =
        downloadQueue.firstOrNull { info ->
            run {
                val weightSum = activeWeights.values.sum()
                subjects.containsKey(info.tag) && weightSum + info.weight <= currentWeightLimit
            }
        }?.let { downloadQueueInfo ->
            subjects.remove(downloadQueueInfo.tag)?.also { subject ->
                Logger.assertNull("Weight already exist", activeWeights.put(downloadQueueInfo.tag, downloadQueueInfo.weight))
                Timber.tag(TAG_CONTENT_LOAD).d("increaseTotalWeight: weight is ${downloadQueueInfo.weight}, tag - ${downloadQueueInfo.tag}.")
            }
        }

    private fun enqueue(downloadQueueInfo: DownloadQueueInfo, downloadParams: DownloadParams<*>): Observable<DownloadResource<*>> {
        val tag = downloadQueueInfo.tag
        // A tag whose stream is still stored in activeTasks throws IllegalArgumentException.
        require(!activeTasks.containsKey(tag)) { "Tag=$tag is already loading" }
        Timber.tag(TAG_CONTENT_LOAD).d("add to downloads ${downloadQueueInfo.tag}, url: ${downloadParams.downloadInfo.contentLoadUrl}")
        val hasDuplicates = downloadQueue.any {
            it.tag == tag
        }
        if (hasDuplicates) {
            // Returns the stored stream, or an empty stream after a logged failure when none is
            // stored.
            return activeTasks[tag] ?: let {
                Logger.fail("No active task for existing download")
                Observable.empty()
            }
        }
        if (downloadParams.isFetch) {
            // Example: queue [F1, P1, P2] plus fetch F2 gives index 0 + 1, so [F1, F2, P1, P2];
            // with no fetch queued, indexOfLast is -1 and the fetch goes to the front.
            val lastFetchIndex = downloadQueue.indexOfLast { it.type == DownloadType.FETCH }
            downloadQueue.add(lastFetchIndex + 1, downloadQueueInfo)
        } else {
            downloadQueue += downloadQueueInfo
        }
        // The cache entry is keyed by content id and URL.
        val homeKey = mediaCacheManager.getOrCreateEntry(CacheKeys.createKey(downloadParams.downloadInfo.contentId, downloadParams.downloadInfo.contentLoadUrl))
        val contentId = downloadParams.downloadInfo.contentId
        // The subject is only a start gate and is never given items. The one-minute timeout below
        // applies between items, so a gate waiting longer than that switches the stream to a
        // single cancel resource; the initial loading item is added after the timeout and is not
        // timed.
        return BehaviorSubject.create<DownloadResource<*>>()
            .also {
                subjects[tag] = it
            }.let { resourceSubject ->
                val crashlyticsMediaLogger = PrefetchErrorLogger(contentId, tag)
                val subscriber = DownloadSubscriber(downloadQueueInfo, homeKey, crashlyticsMediaLogger)
                // Emits nothing and completes when pollNextTask hands out this gate; delivery
                // continues on the io scheduler.
                val queueAwaitObservable = resourceSubject.observeOn(Schedulers.io())
                // Creates or repairs the cache file and restores its final size; emits no items.
                val cacheObservable = buildCacheStream(homeKey, downloadParams).toObservable<DownloadResource<*>>()
                // The side observer gets every download event through doOnEach and is disposed
                // once the download step ends.
                val downloadObservable = downloadMediaTaskCreator.download(homeKey, downloadParams)
                    .doFinally { startDownload(subscriber) }
                    .doOnEach(subscriber)
                // The subject completes once the queue lets this download start.
                Observable.concat(
                    queueAwaitObservable,
                    cacheObservable,
                    downloadObservable.doOnSubscribe { subscriber.onSubscribe(it) }
                )
                    .timeout(1, TimeUnit.MINUTES, Observable.fromCallable { DownloadResource.cancel() })
                    .subscribeOn(Schedulers.io())
                    .startWithItem(DownloadResource.loading())
                    .doOnSubscribe {
                        // Runs when refCount connects upstream, so the first subscriber triggers a
                        // start attempt, which may release this entry's own gate.
                        applyNextTask()
                    }
                    .doFinally { onTaskTimeout(tag) }
                    .replay(1).refCount(1).also {
                        // replay(1).refCount(1) shares one upstream, replays the latest resource
                        // to later subscribers, and disposes upstream when the last one leaves,
                        // which runs onTaskTimeout.
                        activeTasks[tag] = it
                    }
            }
    }

    /**
     * Runs on completion, error or disposal of the shared stream, not only on timeout; frees the
     * tag and starts at most one waiting entry.
     */
    private fun onTaskTimeout(tag: String) {
        val subject = synchronized(lock) {
            removeTag(tag)
            pollNextTask()
        }
        subject?.onComplete()
    }

    private fun startDownload(subscriber: DownloadSubscriber) {
        DisposableUtil.dispose(subscriber)
    }

    private fun applyQuality(networkQuality: NetworkQuality) {
        synchronized(lock) {
            // Qualities other than NORMAL and POOR fall back to QUEUE_MAX_WEIGHT.
            currentWeightLimit = when (networkQuality) {
                NetworkQuality.NORMAL -> normalWeightLimit
                NetworkQuality.POOR -> poorConnectionWeightLimit
                else -> QUEUE_MAX_WEIGHT
            }
        }
        // A higher limit may fit several entries, so gates are released one at a time until
        // nothing fits, retaking the lock for each step.
        do {
            val subject = synchronized(lock) { pollNextTask() }
            subject?.onComplete()
        } while (subject != null)
    }

    /**
     * An image must also be within its size limit; a video only has to exist.
     */
    private fun isCached(mediaCache: CacheFile, downloadParams: DownloadParams<*>): Boolean =
        if (downloadParams.downloadInfo.isVideo) {
            mediaCache.file.exists()
        } else {
            mediaCache.file.exists() && !mediaCache.isSizeExceeded()
        }

    /**
     * A video larger than its recorded final size, or an oversized image, is rebuilt instead of
     * created.
     */
    private fun needsRefetch(mediaCache: CacheFile, downloadParams: DownloadParams<*>) =
        if (downloadParams.downloadInfo.isVideo) {
            mediaCache.size > mediaCache.finalSize
        } else {
            mediaCache.isSizeExceeded()
        }

    @Suppress("Duplicates")
    private fun buildCacheStream(mediaCache: CacheFile, downloadParams: DownloadParams<*>): Completable {
        // The final size is restored on every path, after any create or recreate.
        val restoreFinalSize = mediaCache.restoreFinalSizeAsync()
        if (isCached(mediaCache, downloadParams))
            return restoreFinalSize
        val create = if (needsRefetch(mediaCache, downloadParams)) {
            if (downloadParams.downloadInfo.isVideo) {
                SoftAssertions.fail("Media cache file is invalid")
            }
            mediaCache.recreateFileAsync()
        } else {
            mediaCache.createFileAsync()
        }
        return create.andThen(restoreFinalSize)
    }

    override fun enqueueDownload(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> {
        // Queue position still follows params.isFetch, not this FETCH type.
        val downloadQueueInfo = DownloadQueueInfo(tag, DownloadType.FETCH, weightFor(params.downloadInfo.isVideo))
        return synchronized(lock) {
            enqueue(downloadQueueInfo, params)
        }
    }

    override fun enqueuePreload(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> {
        val downloadQueueInfo = DownloadQueueInfo(tag, DownloadType.PREFETCH, weightFor(params.downloadInfo.isVideo))
        return synchronized(lock) {
            enqueue(downloadQueueInfo, params)
        }
    }

    /**
     * Returns null once the stream has ended and removeTag has run.
     */
    override fun findRequest(tag: String): Observable<DownloadResource<*>>? = synchronized(lock) {
        activeTasks[tag]
    }

    override fun clear() {}

    companion object {
        /**
         * Limit used before any quality value arrives and for qualities other than NORMAL or POOR.
         */
        private const val QUEUE_MAX_WEIGHT = 20
        private const val TAG_CONTENT_LOAD = "ContentLoad"
    }
}
