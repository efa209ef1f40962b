/*
 * Loads layered app settings, keeps them in process storage and pushes their values into feature
 * params. On construction it applies the stored snapshot, or layer 1 if none is stored, without
 * committing. requestSettings fetches on the io scheduler and stores the result as the update.
 * Back on the main thread it applies that result, forced or not depending on restored params and
 * on how the first fetch ended. swap promotes the stored update and completes commits, and reset
 * can replace the subjects and turn the next result into a swap.
 */
package app.settings.swap

import javax.inject.Inject
import android.os.SystemClock
import settings.analytics.ListSnapshotListener
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder
import app.logging.Logger
import app.settings2.AppSettingsLoader
import defaults.DefaultAppSettings
import helper.BaseSettings
import java.util.concurrent.TimeUnit
import loading.LoadResult
import loading.LoadStatus
import logging2.BaseLogger
import mobi.garlavel.app.settings.backend.ProcessAppSettingsStorage
import mobi.garlavel.app.settings.entities.FeatureParams
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import settings.SettingsSnapshotMerger
import settings.raw.RawAppSettingsSnapshot
import settings2.AppSettingsRepository
import settings.source.AppSettingsSource
import io.reactivex.rxjava3.disposables.Disposable

class AppSettingsManager @Inject constructor(
    snapshotProviders: Map<Int, AppSettingsSource>,
    appSettingsAnalytics: ListSnapshotListener,
    private val processAppSettingsStorage: ProcessAppSettingsStorage,
    private val appSettingsHelper: BaseSettings,
    private val logger: BaseLogger
) {

    private val snapshotRepository: AppSettingsLoader
    /**
     * A PublishSubject, so observeCanSwap emits nothing until a status arrives after subscribing.
     */
    private val statusSubject: Subject<LoadStatus> = PublishSubject.create()
    private var updateDisposable: Disposable? = null

    /**
     * elapsedRealtime of the last successful fetch; 0 means none yet and lets canBeRequested pass.
     */
    private var lastRequestTime: Long = 0
    private var resetPending = false

    /**
     * Null until the first fetch ends, then false after a success or true after an error, and
     * never changed after that.
     */
    private var restoredFlag: Boolean? = null

    private var settingsUpdatesSubject = createStatusSubject()

    @Volatile
    var hasRestoredParams = processAppSettingsStorage.hasSnapshot()
        private set

    /**
     * A BehaviorSubject; commitPending re-sends its last value and completes it, and
     * isParamsUpdated reads that completion.
     */
    private var commitSubject = createCommitSubject()

    val commits: Observable<Unit>
        get() = commitSubject

    val settingsUpdates: Observable<Unit>
        get() = settingsUpdatesSubject

    val snapshotOrEmpty: RawAppSettingsSnapshot
        get() = peekSnapshot() ?: RawAppSettingsSnapshot(emptyMap())

    val snapshotOrDefault: Observable<RawAppSettingsSnapshot>
        get() = snapshotRepository.getAppSettingsFromLayer(1, true)
            .onErrorReturn { RawAppSettingsSnapshot(emptyMap()) }

    init {
        snapshotRepository = AppSettingsLoader(
            snapshotProviders, SettingsSnapshotMerger(SettingsParamFilter), appSettingsAnalytics
        )
        // initialLoad runs as a main-thread task after every field above is set, so its blocking
        // read happens on that thread.
        Completable.fromAction { initialLoad() }
            .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun observeUpdates() = Observable.merge(commits, settingsUpdates)

    fun observeCanSwap(): Observable<LoadResult<Boolean>> {
        val result1 = processAppSettingsStorage.observeCanSwap()
        val result2 = statusSubject
        // combineLatest emits only after both storage and status have emitted, pairing the newest
        // swap flag with the newest load status.
        return Observable.combineLatest(
            result1, result2,
            { canSwap: Boolean, status: LoadStatus ->
                LoadResult<Boolean>(status).apply { data = canSwap }
            }
        )
    }

    fun isParamsUpdated() = commitSubject.hasComplete()

    /**
     * Returns false only when a request is not allowed and params are already committed; before
     * the first commit it fetches even if canBeRequested is false. Example: force false, last
     * fetch two minutes ago, committed gives ignored; six minutes ago a fetch starts.
     */
    fun requestSettings(force: Boolean): Boolean {

        Logger.trace()
        val allow = canBeRequested(force)
        if (!allow && isParamsUpdated()) {
            logger.logDebug("Request ignored [refreshCache=$force]")
            return false
        }
        logger.logDebug("Request started [refreshCache=$force canBeRequested=$allow isParamsUpdated=${isParamsUpdated()}]")
        cancelUpdate()
        val nextUpdate = snapshotRepository.getAppSettings(force)
        val result = nextUpdate
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        // The snapshot is stored as updated before it is applied; doFinally nulls updateDisposable
        // on success, error or dispose, which ends hasPendingRequest.
        updateDisposable = result.doOnNext(processAppSettingsStorage::putUpdated)
            .doFinally { clearUpdateJob() }
            .doOnSubscribe { statusSubject.onNext(LoadStatus.IN_PROGRESS) }
            .subscribe(
                { onSnapshotReceived(force, it) },
                { onSnapshotError(it) }
            )
        return true
    }

    fun reset(resetInMemory: Boolean, useDefault: Boolean) {
        logger.logDebug("Reset settings [resetInMemory=$resetInMemory, use default = $useDefault]")
        val exception = Exception("Stack trace")
        logger.logError(exception, "AppSettingsManagerFacade call method reset from: ")
        cancelUpdate()

        processAppSettingsStorage.clearUpdated()
        if (resetInMemory) {
            // The getters return these new subjects, so observers of the old ones get nothing
            // further; resetPending turns the next fetched snapshot into a swap.
            commitSubject = createCommitSubject()
            settingsUpdatesSubject = createStatusSubject()
            resetPending = true
        }
        if (useDefault) {
            processAppSettingsStorage.clearCurrent()
            hasRestoredParams = false
            // Blocks the calling thread until layer 1 answers, falling back to snapshotOrEmpty;
            // the values are forced but not committed.
            val current = snapshotRepository.getAppSettingsFromLayer(1, true)
                .onErrorReturn { snapshotOrEmpty }
                .blockingFirst()
            applyValues(current, true, false)
        }
    }

    fun peekSnapshot(): RawAppSettingsSnapshot? {
        return if (processAppSettingsStorage.hasSnapshot()) {
            processAppSettingsStorage.snapshot()
        } else null
    }

    fun swap() {
        val hasSwapped = processAppSettingsStorage.swap()
        cancelUpdate()
        hasRestoredParams = processAppSettingsStorage.hasSnapshot()
        logger.logInfo("Swap [hasSwapped=$hasSwapped isParamsUpdated=${isParamsUpdated()} hasRestoredParams=$hasRestoredParams]")
        if (hasSwapped) {
            // A successful swap applies the new current snapshot forced and commits; otherwise
            // only the pending commit is completed.
            applyValues(processAppSettingsStorage.snapshot(), true, true)
        } else {
            commitPending()
        }
    }

    /**
     * && binds tighter than ||, so refreshCache alone allows a request; otherwise the cache must
     * be empty or older than five minutes, and no fetch may be running. Example: six minutes since
     * the last fetch, but a fetch still running, gives false.
     */
    fun canBeRequested(refreshCache: Boolean): Boolean {
        return refreshCache ||
                (lastRequestTime == 0L ||
                        (SystemClock.elapsedRealtime() - lastRequestTime) > CACHE_EXPIRY_MILLIS)
                && !hasPendingRequest()
    }

    fun hasPendingRequest(): Boolean {
        return updateDisposable != null
    }

    fun cancelUpdate() {
        updateDisposable?.let {
            logger.logInfo("Update canceled")
            it.dispose()
        }
    }

    fun clearCache() {
        snapshotRepository.connect()
    }

    /**
     * Once completed, a BehaviorSubject ignores onNext, so later forced applies no longer emit on
     * commits.
     */
    private fun commitPending() {
        resendIfHasValue(commitSubject)
        commitSubject.onComplete()
        logger.logInfo("Try commit")
    }

    private fun resendIfHasValue(settingsSubject: Subject<Unit>) {
        (settingsSubject as? BehaviorSubject<Unit>)?.let {
            if (it.hasValue()) {
                it.onNext(Unit)
            }
        }
    }

    private fun applySnapshot(snapshot: RawAppSettingsSnapshot, force: Boolean, commit: Boolean) {
        // The passed snapshot is not applied here; swap applies the stored one instead.
        if (resetPending) {
            resetPending = false
            swap()
        } else {
            applyValues(snapshot, force, commit)
        }
    }

    /**
     * Keys with no registered param are skipped; settingsUpdates fires on every call, and commits
     * fires only when forced.
     */
    private fun applyValues(snapshot: RawAppSettingsSnapshot, force: Boolean, commit: Boolean) {
        // instant params take new values at once, the others only when forced
        snapshot.appSettings.forEach { (key, value) ->
            val param = appSettingsHelper.params[key] as FeatureParams? ?: return@forEach
            if (param.isInstant || force) {
                param.rawAppSetting = value
            }
        }
        if (force) {
            commitSubject.onNext(Unit)
        }
        if (commit) {
            commitPending()
        }
        settingsUpdatesSubject.onNext(Unit)
    }

    private fun onSnapshotReceived(refreshCache: Boolean, snapshot: RawAppSettingsSnapshot) {
        lastRequestTime = SystemClock.elapsedRealtime()
        statusSubject.onNext(LoadStatus.DATA)
        logger.logInfo("Received snapshot [wasReset=$resetPending isParamsUpdated=${isParamsUpdated()} hasRestoredParams=$hasRestoredParams]")
        if (restoredFlag == null) {
            restoredFlag = false
        }
        // Example: with nothing restored, a forced fetch always applies forced, while an unforced
        // one does so only if the first fetch succeeded. It commits when nothing is committed yet
        // or when forcing.
        val canBeUpdated = if (refreshCache) !hasRestoredParams else !hasRestoredParams && restoredFlag == false
        applySnapshot(snapshot, canBeUpdated, !isParamsUpdated() || canBeUpdated)
    }

    private fun onSnapshotError(e: Throwable) {
        logger.logError(e, "Failed to get snapshot")
        statusSubject.onNext(LoadStatus.ERROR)
        if (restoredFlag == null) {
            restoredFlag = true
        }
        // Falls back to the stored snapshot, or to an empty one, and forces it only when no params
        // were restored.
        applySnapshot(
            snapshotOrEmpty, !hasRestoredParams, !isParamsUpdated() || !hasRestoredParams
        )
    }

    private fun clearUpdateJob() {
        updateDisposable = null
    }

    private fun initialLoad() {
        val fromStorage = if (processAppSettingsStorage.hasSnapshot()) {
            processAppSettingsStorage.snapshot().also {
                logger.logInfo("Init with restored settings")
            }
        } else {
            snapshotRepository.getAppSettingsFromLayer(1, true)
                .onErrorReturn { snapshotOrEmpty }
                .blockingFirst()
                .also {
                    logger.logInfo("Init with default settings")
                }
        }
        // Forced so every param takes its value, but not committed, so isParamsUpdated stays false
        // until a fetch or a swap commits.
        applyValues(fromStorage, true, false)
    }

    companion object {
        /**
         * Five minutes, or 300000 ms, checked by canBeRequested.
         */
        private val CACHE_EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(5)
        private fun createStatusSubject(): Subject<Unit> = PublishSubject.create()
        private fun createCommitSubject(): Subject<Unit> = BehaviorSubject.create()

        /**
         * Layer 1 is the defaults source that the layer-1 reads above use; layer 3 exists only
         * when a debug holder is given, and get() resolves it at once.
         */
        fun createSnapshotProviders(
            defaults: DefaultAppSettings,
            backend: AppSettingsRepository,
            debug: dagger.Lazy<DebugPanelMutableSnapshotHolder>?
        ): Map<Int, AppSettingsSource> {
            val map =
                mutableMapOf<Int, AppSettingsSource>(1 to defaults, 2 to backend)
            debug?.let { map[3] = it.get() }
            return map
        }
    }
}
