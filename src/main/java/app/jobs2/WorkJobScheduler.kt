/*
 * Turns calls on the status-work scheduler interface into WorkManager one-time requests, most of
 * them enqueued as unique work under a fixed name with KEEP or REPLACE, so a repeated call either
 * leaves a pending job in place or supersedes it. Token, timezone, GAID and attestation requests
 * wait until the installation id stream first emits, and the class holds one pending subscription
 * per kind, disposing the previous one when a new call arrives. Push registration and status
 * sending can block the caller on the enqueue result for up to 10 seconds, reporting a timeout or
 * failure through SoftAssertions instead of throwing. Other entry points only cancel work by tag
 * or by unique name.
 */
package app.jobs2

import android.content.Context
import analytics.AnalyticsDataTransmitter
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.icon.dynamic.AppIconShortcuts
import app.logging.SoftAssertions
import device.DeviceInfo
import disposables.DisposableUtil
import app.executors.AppExecutors
import app.experiments2.FeatureSettings
import app.installation.InstallationManager
import lazyinit.LazyFactory
import logging.Logger
import mobi.garlavel.attestation.AttestationWork
import mobi.garlavel.jobs.work.CheckNativeCrashesWork
import mobi.garlavel.jobs.work.GAIDUpdateWork
import mobi.garlavel.jobs.work.LoadFileAPWork
import mobi.garlavel.jobs.work.PushRegisterWork
import mobi.garlavel.jobs.work.SendTimezoneWork
import mobi.garlavel.jobs.work.UnreadContentWork
import mobi.garlavel.jobs.work.VacuumRunnerWork
import mobi.garlavel.jobs.work.dynamicicon.works.DynamicUpdateIconWork
import mobi.garlavel.jobs.work.status.AppStatusWork
import mobi.garlavel.notifications.handlers.thumb.LoadThumbNotificationWork
import app.notifications.push.NotificationParams
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The installation manager supplies the id stream that gates deferred jobs, the feature settings
 * supply the delayed-unread parameters, and the analytics transmitter receives status events
 * before AppStatusWork is scheduled; the context is used only to obtain WorkManager.
 */
class WorkJobScheduler(
    private val context: Context,
    private val analyticsDataTransmitter: AnalyticsDataTransmitter,
    private val installation: InstallationManager,
    private val appFeaturesHelper: FeatureSettings
) : AppStatusWorkScheduler {


    /**
     * 60000 ms, used as the exponential backoff base for the timezone request, not as an initial
     * delay.
     */
    private val sendTimeZoneIdDelay = TimeUnit.MINUTES.toMillis(1)
    /**
     * 4000 ms backoff base for push registration retries.
     */
    private val sendEventBackoffDelay = TimeUnit.SECONDS.toMillis(4)
    /**
     * 240000 ms backoff base for GAID update retries.
     */
    private val updateGaidBackoffDelay = TimeUnit.MINUTES.toMillis(4)
    /**
     * 30000 ms initial delay applied to AppStatusWork only when sendStats is called with withDelay
     * set.
     */
    private val appStatusScheduleDelay = TimeUnit.SECONDS.toMillis(30)
    /**
     * 10000 ms limit on how long awaitEnqueue waits for WorkManager to confirm an enqueue.
     */
    private val weakScheduleTimeout = TimeUnit.SECONDS.toMillis(10)
    private val unreadJobTimeOut = 15L
    /**
     * 300000 ms initial delay before VacuumRunnerWork becomes eligible to run.
     */
    private val vacuumRunnerDelay = TimeUnit.MINUTES.toMillis(5)
    /**
     * 10000 ms backoff base for LoadFileAPWork retries.
     */
    private val loadFileApDelay = TimeUnit.SECONDS.toMillis(10)

    /**
     * Each field holds the still-pending installation-id subscription for one kind of deferred
     * request and is reassigned on every call of the matching entry point.
     */
    private var pushRegistrationSubscription: Disposable? = null
    private var gaidUpdateSubscription: Disposable? = null
    private var timeZoneIdSubscription: Disposable? = null
    private var attestationSubscription: Disposable? = null
    /**
     * Created through LazyFactory, so no executor is built until sendStats first runs with async
     * set.
     */
    private val executorLazy = LazyFactory.create(this::createExecutor)
    private val executor: Executor
        get() = executorLazy.value
    /**
     * Calls WorkManager.getInstance on every access instead of caching the instance in a field.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    /**
     * REPLACE means a newer token cancels a registration that has not run yet. The blocking wait
     * happens only when sync is true and the device is not low-end, and its boolean result is
     * ignored; for example, sync=true on a low-end device returns right after enqueueing.
     */
    private fun enqueuePushRegisterWork(token: String?, sync: Boolean, fcmPush: Boolean) {
        val request = OneTimeWorkRequest
            .Builder(PushRegisterWork::class.java)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, sendEventBackoffDelay, TimeUnit.MILLISECONDS)
            .setInputData(PushRegisterWork.createInputData(token, fcmPush))
            .addTag("PushRegisterWork_TAG")
            .build()
        val operation =
            workManager.enqueueUniqueWork("PushRegisterWork_TAG", ExistingWorkPolicy.REPLACE, request)
        if (sync && !DeviceInfo.isLowEndDevice()) {
            awaitEnqueue(operation, weakScheduleTimeout, "PushRegisterWork_TAG")
        }
    }

    /**
     * Returns without enqueueing when the feature is disabled. KEEP keeps a repeated call from
     * pushing the delay out: with a 30-minute delay and a second call after 10 minutes, the first
     * request still fires at about 30 minutes.
     */
    private fun enqueueUnreadDelayedWork() {
        val backgroundUnreadJobParams = appFeaturesHelper.backgroundUnreadDelayJobParams
        if (!backgroundUnreadJobParams.isEnabled) {
            return
        }
        val jobTimeMin = backgroundUnreadJobParams.delayTimeInMin
        val request = OneTimeWorkRequest.Builder(UnreadContentWork::class.java)
            .addTag("mobi.garlavel.jobs.work.DelayedUnreadContentWork")
            .setInitialDelay(jobTimeMin, TimeUnit.MINUTES)
            .build()
        workManager.beginUniqueWork(
            "mobi.garlavel.jobs.work.DelayedUnreadContentWork",
            ExistingWorkPolicy.KEEP,
            request
        ).enqueue()
    }

    /**
     * KEEP ignores calls made while an update is pending, and failed runs retry with backoff
     * doubling from 4 minutes.
     */
    private fun enqueueUpdateGaid() {
        val request = OneTimeWorkRequest
            .Builder(GAIDUpdateWork::class.java)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, updateGaidBackoffDelay, TimeUnit.MILLISECONDS)
            .addTag("GAIDUPdateWork_TAG")
            .build()
        workManager.beginUniqueWork(
            "GAIDUPdateWork_TAG",
            ExistingWorkPolicy.KEEP,
            request
        ).enqueue()
    }

    // Blocks until the enqueue operation finishes or the timeout expires.
    private fun awaitEnqueue(operation: Operation, timeout: Long, tag: String): Boolean {
        // Operation.result is a future that completes once WorkManager has accepted the request;
        // the method returns true only when it completes within the timeout.
        return try {
            operation.result.get(timeout, TimeUnit.MILLISECONDS)
            true
        } catch (e: TimeoutException) {
            SoftAssertions.fail("[$tag] schedule timed out")
            false
        } catch (t: Throwable) {
            SoftAssertions.fail("[$tag] schedule failed")
            false
        }
    }

    /**
     * REPLACE ensures only the most recent timezone id is sent if several arrive before one runs.
     */
    private fun enqueueTimeZoneId(id: String) {
        val request = OneTimeWorkRequest
            .Builder(SendTimezoneWork::class.java)
            .addTag("SendTimezoneWork")
            .setInputData(SendTimezoneWork.createInputData(id))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, sendTimeZoneIdDelay, TimeUnit.MILLISECONDS)
            .build()
        workManager.beginUniqueWork(
            "SendTimezoneWork",
            ExistingWorkPolicy.REPLACE,
            request
        ).enqueue()
    }


    private fun createExecutor(): ExecutorService {
        return AppExecutors.createExecutor("JobRunnerExecutor", 1, 1, 32)
    }

    // Runs the action once the first installation id is emitted.
    private fun subscribeAction(action: Runnable): Disposable {
        // take(1) limits the action to a single run even if the stream emits again; disposing the
        // returned subscription before the first emission stops the action from running.
        return installation
            .installationIdStream
            .take(1)
            .subscribe { action.run() }
    }


    /**
     * Cancels the work that resume() enqueues under this tag.
     */
    override fun start() {
        workManager.cancelAllWorkByTag("mobi.garlavel.jobs.work.VacuumRunnerWork")
    }

    /**
     * Cancels the work that cancel() enqueues under this tag.
     */
    override fun stop() {
        workManager.cancelAllWorkByTag("mobi.garlavel.jobs.work.LoadFileAPWork")
    }

    /**
     * Builds four icon requests with their own input data and delays, all sharing one tag and one
     * unique name. REPLACE discards any earlier chain under that name, including the single
     * request from scheduleDefault. Because the requests are chained, a link runs only after the
     * one before it succeeds.
     */
    override fun scheduleStatusIcons(
        defaultTimeMin: Long,
        firstIconTimeMin: Long,
        secondIconTimeMin: Long,
        thirdIconTimeMin: Long,
        skipDefaultIcon: Boolean
    ) {
        Logger.log("runDynamicIconJob, skipDefaultIcon = $skipDefaultIcon")
        val defaultIconJobBuilder = OneTimeWorkRequest.Builder(DynamicUpdateIconWork::class.java)
            .setInputData(AppIconShortcuts.defaultWorkData)
            .setInitialDelay(defaultTimeMin, TimeUnit.MINUTES)
            .addTag("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
            .build()
        val statusLongChillDelayJob = OneTimeWorkRequest.Builder(DynamicUpdateIconWork::class.java)
            .setInputData(AppIconShortcuts.neutralWorkData)
            .addTag("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
            .setInitialDelay(firstIconTimeMin, TimeUnit.MINUTES)
            .build()
        val statusChillDelayJob = OneTimeWorkRequest.Builder(DynamicUpdateIconWork::class.java)
            .setInputData(AppIconShortcuts.sadWorkData)
            .addTag("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
            .setInitialDelay(secondIconTimeMin, TimeUnit.MINUTES)
            .build()
        val statusCriticalDelayJob = OneTimeWorkRequest.Builder(DynamicUpdateIconWork::class.java)
            .setInputData(AppIconShortcuts.maxSadWorkData)
            .addTag("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
            .setInitialDelay(thirdIconTimeMin, TimeUnit.MINUTES)
            .build()

        // When skipDefaultIcon is true, the default request is built but left out, and the chain
        // starts at the neutral icon.
        if (skipDefaultIcon) {
            workManager.beginUniqueWork("mobi.garlavel.jobs.work.DynamicUpdateIconWork", ExistingWorkPolicy.REPLACE, statusLongChillDelayJob)
                .then(statusChillDelayJob)
                .then(statusCriticalDelayJob)
                .enqueue()
        } else {
            workManager.beginUniqueWork("mobi.garlavel.jobs.work.DynamicUpdateIconWork", ExistingWorkPolicy.REPLACE, defaultIconJobBuilder)
                .then(statusLongChillDelayJob)
                .then(statusChillDelayJob)
                .then(statusCriticalDelayJob)
                .enqueue()
        }
    }

    /**
     * keepThread is passed on as the sync flag, so it decides whether the enqueue blocks once the
     * installation id arrives.
     */
    override fun onTokenReceived(token: String?, keepThread: Boolean, fromFCM: Boolean) {
        DisposableUtil.dispose(pushRegistrationSubscription)
        pushRegistrationSubscription = subscribeAction {
            enqueuePushRegisterWork(token, keepThread, fromFCM)
        }
    }

    /**
     * Enqueues LoadFileAPWork right away under REPLACE; loadFileApDelay serves only as the retry
     * backoff base.
     */
    override fun cancel() {
        val request = OneTimeWorkRequest.Builder(LoadFileAPWork::class.java)
            .addTag("mobi.garlavel.jobs.work.LoadFileAPWork")
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, loadFileApDelay, TimeUnit.MILLISECONDS)
            .build()
        workManager.beginUniqueWork(
            "mobi.garlavel.jobs.work.LoadFileAPWork",
            ExistingWorkPolicy.REPLACE,
            request
        ).enqueue()
    }

    /**
     * Enqueues an immediate unread-content request under KEEP, then the delayed variant under a
     * separate unique name, so each can be pending at the same time; clearNotifications cancels
     * both tags.
     */
    override fun retry() {
        val request = OneTimeWorkRequest.Builder(UnreadContentWork::class.java)
            .addTag("mobi.garlavel.jobs.work.UnreadContentWork")
            .build()
        workManager.beginUniqueWork(
            "mobi.garlavel.jobs.work.UnreadContentWork",
            ExistingWorkPolicy.KEEP,
            request
        ).enqueue()
        enqueueUnreadDelayedWork()
    }

    override fun schedule() {
        // Cancels only the enqueued registration work; a token call still waiting on the
        // installation id is not disposed here and can enqueue later.
        workManager.cancelUniqueWork("PushRegisterWork_TAG")
    }

    /**
     * KEEP leaves a pending vacuum run untouched, so repeated calls do not restart the 5-minute
     * delay.
     */
    override fun resume() {
        val request = OneTimeWorkRequest.Builder(VacuumRunnerWork::class.java)
            .addTag("mobi.garlavel.jobs.work.VacuumRunnerWork")
            .setInitialDelay(vacuumRunnerDelay, TimeUnit.MILLISECONDS)
            .build()
        workManager.beginUniqueWork(
            "mobi.garlavel.jobs.work.VacuumRunnerWork",
            ExistingWorkPolicy.KEEP,
            request
        ).enqueue()
    }

    /**
     * Schedules attestation after the installation id arrives; retries back off linearly in steps
     * of 30 seconds, and REPLACE cancels an attestation request that has not run yet.
     */
    override fun pause() {
        DisposableUtil.dispose(attestationSubscription)
        attestationSubscription = subscribeAction {
            val request = OneTimeWorkRequest.Builder(AttestationWork::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    30L,
                    TimeUnit.SECONDS
                )
                .addTag("AttestationWork.TAG")
                .build()
            workManager.beginUniqueWork(
                "AttestationWork.TAG",
                ExistingWorkPolicy.REPLACE,
                request
            ).enqueue()
        }
    }

    /**
     * Both the analytics send and the enqueue run inside this action, so with async set they run
     * on the executor and the caller never waits. Without async, everything runs on the caller
     * thread, which then waits up to 10 seconds for the enqueue. KEEP drops the new request while
     * one is pending, so withDelay only affects a newly created request.
     */
    override fun sendStats(stats: List<AppStatusWork.Event>, withDelay: Boolean, async: Boolean) {
        val action = Runnable {
            analyticsDataTransmitter.send(stats)
            val workRequest = OneTimeWorkRequest.Builder(AppStatusWork::class.java)
                .addTag("mobi.garlavel.jobs.work.status.AppStatusWork.TAG")
            if (withDelay) {
                workRequest.setInitialDelay(appStatusScheduleDelay, TimeUnit.MILLISECONDS)
            }
            val operation = workManager.enqueueUniqueWork(
                "mobi.garlavel.jobs.work.status.AppStatusWork.TAG",
                ExistingWorkPolicy.KEEP,
                workRequest.build()
            )
            if (!async) {
                awaitEnqueue(operation, weakScheduleTimeout, "mobi.garlavel.jobs.work.status.AppStatusWork.TAG")
            }
        }
        if (async) {
            executor.execute(action)
        } else {
            action.run()
        }
    }

    override fun flush() {
        // Cancels the whole icon chain under this unique name, including links that have not
        // started.
        workManager.cancelUniqueWork("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
    }

    /**
     * Replaces any pending icon chain with a single default-icon request delayed by defaultTimeMin
     * minutes.
     */
    override fun scheduleDefault(defaultTimeMin: Long) {
        Logger.log("runDynamicIconDefaultJob")
        val defaultIconJob = OneTimeWorkRequest.Builder(DynamicUpdateIconWork::class.java)
            .setInputData(AppIconShortcuts.defaultWorkData)
            .setInitialDelay(defaultTimeMin, TimeUnit.MINUTES)
            .addTag("mobi.garlavel.jobs.work.DynamicUpdateIconWork")
            .build()
        workManager.beginUniqueWork(
            "mobi.garlavel.jobs.work.DynamicUpdateIconWork",
            ExistingWorkPolicy.REPLACE,
            defaultIconJob
        ).enqueue()
    }

    /**
     * Disposes any pending timezone subscription so only the latest timezone waits for the
     * installation id.
     */
    override fun updateTimezone(timezone: String) {
        DisposableUtil.dispose(timeZoneIdSubscription)
        timeZoneIdSubscription = subscribeAction { enqueueTimeZoneId(timezone) }
    }

    /**
     * Not unique and untagged, so every call adds a separate request. It asks to run expedited and
     * falls back to a regular request when expedited quota runs out.
     */
    override fun scheduleNotification(notificationParams: NotificationParams) {
        val request =
            OneTimeWorkRequest.Builder(LoadThumbNotificationWork::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(LoadThumbNotificationWork.toInputData(notificationParams))
                .build()
        workManager.enqueue(request)
    }

    /**
     * Cancels both the immediate and the delayed unread-content work that retry() enqueues.
     */
    override fun clearNotifications() {
        workManager.cancelAllWorkByTag("mobi.garlavel.jobs.work.UnreadContentWork")
        workManager.cancelAllWorkByTag("mobi.garlavel.jobs.work.DelayedUnreadContentWork")
    }

    /**
     * Defers the GAID update until the installation id is available, replacing any earlier pending
     * subscription.
     */
    override fun refresh() {
        DisposableUtil.dispose(gaidUpdateSubscription)
        gaidUpdateSubscription = subscribeAction { enqueueUpdateGaid() }
    }

    /**
     * KEEP means a crash check already pending absorbs repeated calls.
     */
    override fun reset() {
        val request = OneTimeWorkRequest.Builder(CheckNativeCrashesWork::class.java)
            .addTag("CheckNativeCrashesWork_TAG")
            .build()
        workManager.beginUniqueWork(
            "CheckNativeCrashesWork_TAG",
            ExistingWorkPolicy.KEEP,
            request
        ).enqueue()
    }
}
