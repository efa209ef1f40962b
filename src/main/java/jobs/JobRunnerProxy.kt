package jobs

import javax.inject.Inject
import app.activityresult.subscribeObservable
import app.jobs2.AppStatusWorkScheduler
import app.notifications.push.NotificationParams
import gallery.contentids.ContentIdsSender
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.jobs.work.status.AppStatusWork
import rx.DisposableUtil

/**
 * The job names that the start, the push registration and the attestation ask for, put onto the
 * app's WorkManager scheduler. Every start job is enqueued with KEEP, so running them again while
 * one is still pending changes nothing.
 */
class JobRunnerProxy @Inject constructor(
    private val scheduler: AppStatusWorkScheduler,
    private val contentIdsSender: ContentIdsSender,
) {

    /** The send of the gallery's stored content ids that [scheduleUnsent] started, until [flush]. */
    private var unsentSending: Disposable? = null

    /** The checks of a new start: native crashes of the last run, then the advertising id. */
    fun init() {
        scheduler.reset()
        scheduler.refresh()
    }

    /** The jobs that wait from run to run: the unread-content check and the database vacuum. */
    fun runPendingJobs() {
        scheduler.retry()
        scheduler.resume()
    }

    /** Everything the start schedules, for the debug panel. */
    fun runStartJobs() {
        init()
        runPendingJobs()
    }

    fun scheduleAttestation() {
        scheduler.pause()
    }

    /** Registers [token] again later, after a failed registration. */
    fun scheduleRetry(token: String?, isRetrying: Boolean, isRefresh: Boolean) {
        scheduler.onTokenReceived(token, isRetrying, isRefresh)
    }

    /** A batch of tracked events, stored for AppStatusWork; the last batch goes out without delay. */
    fun onEventsSent(events: List<AppStatusWork.Event>, sentSuccessfully: Boolean, lastInBatch: Boolean) {
        if (sentSuccessfully) scheduler.sendStats(events, !lastInBatch, true)
    }

    /** Drops a push registration that is still waiting. */
    fun cancelPending() {
        scheduler.schedule()
    }

    /** The launcher icon back to the default after [defaultTimeMin] minutes, replacing a pending icon chain. */
    fun scheduleDefaultIcon(defaultTimeMin: Long) {
        scheduler.scheduleDefault(defaultTimeMin)
    }

    /**
     * The dynamic-icon chain (default, neutral, sad, max-sad after the given minutes); the default
     * step is left out when the launcher already shows the main icon.
     */
    fun scheduleIconChanges(
        defaultTimeMin: Long,
        firstIconTimeMin: Long,
        secondIconTimeMin: Long,
        thirdIconTimeMin: Long,
        skipDefaultIcon: Boolean,
    ) {
        scheduler.scheduleStatusIcons(defaultTimeMin, firstIconTimeMin, secondIconTimeMin, thirdIconTimeMin, skipDefaultIcon)
    }

    /** A push whose thumbnail a job loads before the push is shown. */
    fun scheduleThumbLoad(notificationParams: NotificationParams) {
        scheduler.scheduleNotification(notificationParams)
    }

    /** Drops every pending launcher icon change. */
    fun cancelAll() {
        scheduler.flush()
    }

    /**
     * The content ids the gallery stored but has not sent go out in the background, after the
     * gallery has stopped sending them itself (no scheduler work sends them). A send still running
     * is replaced.
     */
    fun scheduleUnsent() {
        flush()
        unsentSending = contentIdsSender.sendStoredIds()
            .subscribeOn(Schedulers.io())
            .subscribeObservable()
    }

    /** Stops the background send of [scheduleUnsent]: the gallery sends its ids itself again. */
    fun flush() {
        DisposableUtil.dispose(unsentSending)
        unsentSending = null
    }
}
