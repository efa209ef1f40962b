/*
 * Enforces a publisher time limit on a fullscreen ad and force-closes its dialog or activity when
 * the limit runs out. SDK events registered in fillEventsData drive it: a display event starts a
 * coroutine timer, and close or block events cancel it. When the timer expires, checkAdDisplayed
 * finds the ad's dialog or expected activity, posts BEFORE_AD_FORCE_CLOSED and closes it in that
 * post's callback. A separate combined flow pairs "stopped foreground activity matched" with "ad
 * closed" to record a success or failure status once a force-close has been requested.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Force-closes a fullscreen ad once it has been displayed longer than the publisher timeout.
 */
internal abstract class FullscreenAdTimeLimit(
    eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var getForegroundClosableObject: (() -> Any?)?
) : BaseFeature(), FeatureListener {

    /**
     * Nulled by releaseResources, so every post goes through a safe call and is skipped after
     * release.
     */
    var eventBus: EventBus? = eventBus
        private set

    /**
     * Timeout in seconds (converted with TimeUnit.SECONDS); zero or less means startTimeLimit
     * never launches a timer.
     */
    @Volatile
    var publisherTimeout: Long = 0L
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    val settings = AhConfig.getBlockListConfig()

    /**
     * Milliseconds already waited, summed only when a delay is cancelled, so a restarted timer
     * waits only for the remainder.
     */
    private var elapsedTime: Long = 0L

    private var activityRef: WeakReference<Activity>? = null
    private var dialogRef: WeakReference<Dialog>? = null

    private var timeLimitJob: Job? = null

    private var activityMatchJob: Job? = null
    private var adClosedJob: Job? = null

    private var displayJob: Job? = null
    /**
     * Set only by forceCloseActivity and never reset here; until it is set, the combined flow's
     * collector records nothing.
     */
    private val stopRequested = AtomicBoolean(false)

    /**
     * Both flows have no replay, so combine produces its first pair only after each has emitted
     * while displayJob is collecting.
     */
    private val activityMatchFlow = MutableSharedFlow<Boolean>()
    private val adClosedFlow = MutableSharedFlow<Boolean>()

    private fun handleForegroundStopped(
        dialog: Dialog
    ) {
        // Falls back to another showing dialog when the stored one is no longer showing; if
        // neither is showing, nothing is posted.
        var resolvedDialog: Dialog? = dialog

        if (!dialog.isShowing) {
            resolvedDialog = (getForegroundClosableObject?.invoke() as? Dialog)
                ?.takeIf { it.isShowing }

            if (resolvedDialog != null) {
                dialogRef = WeakReference(resolvedDialog)
            }
        }

        if (resolvedDialog != null) {
            // The close runs only in the callback, after listeners have seen
            // BEFORE_AD_FORCE_CLOSED.
            eventBus?.postWithCallback(
                AdEventType.BEFORE_AD_FORCE_CLOSED,
                resolvedDialog
            ) {
                performDialogForceClose()
            }
        }
    }


    /**
     * Called when an activity is displayed (FROM SDK EVENT)
     * Restarts the time limit.
     */
    open fun onAdDisplayActivity(activity: Activity?) {
        // With a null argument, the activity comes from FieldReader, and the reference may still
        // hold null.
        activityRef = if (activity != null) {
            WeakReference(activity)
        } else {
            WeakReference(FieldReader.readActivity())
        }
        // A repeated display event replaces the previous collector, so only one combine runs at a
        // time.
        displayJob?.cancel()
        displayJob = coroutineScope.launch {
            combine(
                activityMatchFlow,
                adClosedFlow
            ) { matched, closed -> matched to closed }
                .collect { (matched, closed) ->
                    if(stopRequested.get()) {
                        // SUCCESS only when the stopped activity was one of the expected classes
                        // and the ad was closed; for example, matched=true and closed=false gives
                        // FAILURE_TIME_LIMIT.
                        val formatStatus =
                            if (matched && closed) AdFormatStatus.SUCCESS_TIME_LIMIT else AdFormatStatus.FAILURE_TIME_LIMIT
                        AdUnitRegistry.getTertiaryCache().put(adFormat, formatStatus)
                        // A matching stop ends the subscription, so later foreground stops are no
                        // longer turned into emissions.
                        if (matched) unsubscribeForegroundActivityStopped()
                    }
                }
        }
        ConfigRegistry.eventsManager().subscribe(
            AdEventType.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            ::onForegroundActivityStopped
        )
        activityRef?.get()?.let {
            // Lifecycle callbacks are registered only for an expected class; the first callback
            // pauses the timer (its elapsed time is kept) and the second restarts it.
            if (!classNameList.contains(it.javaClass.name)) {
                reportDifferentActivityLifecycle(it.javaClass.name)
            } else {
                lifecycleCallbacks = ActivityLifecycleRegistrar.registerCallbacks(
                    it,
                    { stop(TimeLimitCancelException()) },
                    { startTimeLimit() }
                )
            }
        }
        // Runs whether or not the activity matched; startTimeLimit itself cancels any timer
        // already running.
        startTimeLimit()
    }

    private fun unsubscribeForegroundActivityStopped() {
        ConfigRegistry.eventsManager().unsubscribe(
            AdEventType.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            ::onForegroundActivityStopped
        )
    }

    /**
     * Used after the tracked activity is not an expected class: it retries with whatever is in the
     * foreground now.
     */
    private fun checkForegroundActivity() {
        val activity = ForegroundActivityManager.getForegroundActivity()
        if(activity != null) {
            if (classNameList.contains(activity::class.java.name)) {
                eventBus?.postWithCallback(
                    AdEventType.BEFORE_AD_FORCE_CLOSED,
                    activity
                ) {
                    forceCloseActivity(WeakReference(activity))
                }
            } else {
                reportDifferentActivity(activity::class.java.name)
            }
        }
    }

    /**
     * Called when a dialog is displayed (FROM SDK EVENT)
     * Stores a weak reference to the dialog and resets the timer.
     */
    open fun onAdDisplayDialog(dialog: Dialog?) {
        // A null dialog keeps any earlier reference, but the timer still restarts.
        if (dialog != null) {
            dialogRef = WeakReference(dialog)
        }
        startTimeLimit()
    }

    /**
     * Called when the ad is closed (FROM SDK EVENT)
     */
    override fun onAdClosed(ad: Any?) {
        // Only the latest pending emission is kept, because emit can suspend until the combine
        // collector takes it.
        adClosedJob?.cancel()
        adClosedJob = coroutineScope.launch {
            adClosedFlow.emit(true)
        }
        // Cancelling with no cause ends in finish() through the completion handler; with no
        // running timer, finish() is called directly.
        if (timeLimitJob == null) finish() else stop()
    }

    /**
     * Invoked when the tracked activity is not one of the expected ad activities; does nothing here.
     */
    fun onActivityChanged(activity: Activity?) {}

    /**
     * Emits whether the stopped foreground activity is one of the expected ad activities.
     */
    fun onForegroundActivityStopped(weakRefActivity: WeakReference<Activity>?) {
        // A cleared reference emits nothing; otherwise the match result feeds the combined flow.
        weakRefActivity?.get()?.let { activity ->
            activityMatchJob?.cancel()
            activityMatchJob = coroutineScope.launch {
                activityMatchFlow.emit(classNameList.contains(activity.javaClass.name))
            }
        }
    }

    /**
     * Main timer runner: waits for the remaining time, then checks the displayed ad.
     */
    private fun startTimeLimit() {
        if (publisherTimeout > 0L) {
            // Cancelling with TimeLimitCancelException makes the old job's completion handler skip
            // finish(), so a restart does not end the feature.
            stop(TimeLimitCancelException())

            timeLimitJob = coroutineScope.launch {
                delayWithCancellationTracking()
                // checkAdDisplayed is skipped if the job was cancelled after the delay returned.
                if (isActive) {
                    checkAdDisplayed()
                }
            }.also {
                // Any completion other than a restart, including normal expiry or a cancel with no
                // cause from stop(), calls finish().
                it.invokeOnCompletion { throwable ->
                    if (throwable is TimeLimitCancelException) {
                        return@invokeOnCompletion
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Suspends for the remaining time while tracking elapsed time before cancellation.
     */
    private suspend fun delayWithCancellationTracking() {
        val delayStart = System.currentTimeMillis()
        try {
            // Example: with publisherTimeout = 5 and 2000 ms already recorded, this waits 5000 -
            // 2000 = 3000 ms.
            delay(TimeUnit.SECONDS.toMillis(publisherTimeout) - elapsedTime)
        } catch (e: CancellationException) {
            val delayEnd = System.currentTimeMillis()
            // Recorded before rethrowing, so the cancellation still completes the job while the
            // waited time is kept.
            elapsedTime += (delayEnd - delayStart)
            throw e
        }
    }

    /**
     * Called once the time limit has run out; requests force-closing the ad's dialog or activity.
     */
    open fun checkAdDisplayed() {
        // A live dialog takes precedence; activities are checked only when no dialog reference
        // remains.
        val dialog = dialogRef?.get()
        if (dialog != null) {
            handleForegroundStopped(dialog)
        } else if (classNameList.isNotEmpty()) {
            if (activityRef?.get() == null) {
                // A collected or never-set activity is replaced by the current foreground
                // activity, which may itself be null and lead to reportUnknownActivity.
                activityRef = WeakReference(ForegroundActivityManager.getForegroundActivity())
            }

            activityRef?.get()?.let { activityRefSafe ->
                if (classNameList.contains(activityRefSafe::class.java.name)) {
                    eventBus?.postWithCallback(
                        AdEventType.BEFORE_AD_FORCE_CLOSED,
                        activityRefSafe
                    ) {
                        forceCloseActivity(WeakReference(activityRefSafe))
                    }
                } else {
                    // The hook is called before the foreground activity is checked again;
                    // subclasses may override it.
                    onActivityChanged(activityRefSafe)
                    checkForegroundActivity()
                }
            } ?: reportUnknownActivity()
        }
    }

    /**
     * Reports if the Ad Activity can't be found (based on classNameList).
     */
    private fun reportUnknownActivity() {
        ErrorLogger.report(
            ErrorType.TL_ACTIVITY_NOT_FOUND,
            "Foreground Activity: ${ForegroundActivityManager.getForegroundActivity()?.javaClass?.name}\n" +
                    "Can not extract Ad Activity\nExpected Activities[${classNameList.joinToString(",")}]\n",
            "Mediation [$mediation]\nAdNetwork [$adNetwork]\nAdFormat [$adFormat]"
        )
    }

    /**
     * Hides the ad's dialog on the main thread and notifies closure events.
     */
    private fun performDialogForceClose() {
        // Dialog.hide must run on the main thread, and the dialog is read again there because the
        // reference may have been cleared meanwhile.
        coroutineScope.launch(Dispatchers.Main) {
            val dialog = dialogRef?.get()
            if (dialog != null) {
                dialog.hide()
                // Clearing prevents a second timer expiry from hiding and reporting the same
                // dialog again.
                dialogRef?.clear()

                eventBus?.post(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, publisherTimeout)
                eventBus?.post(AdEventType.AFTER_AD_FORCE_CLOSED, dialog)
            }
        }
    }

    /**
     * Unregisters the lifecycle callbacks and closes the given ad activity.
     */
    private fun forceCloseActivity(activity: WeakReference<Activity>) {
        // Callbacks are removed first so that the activity's own lifecycle during closing does not
        // pause or restart the timer.
        ActivityLifecycleRegistrar.unregisterCallbacks(activityRef?.get(), lifecycleCallbacks)
        lifecycleCallbacks = null
        // Lets the combined flow record a status from the stop event that follows this close.
        stopRequested.set(true)
        ActivityCloser.close(activity, CloseCallback {
            eventBus?.post(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, publisherTimeout)
        }, false)
    }

    /**
     * Cancels the running timer.
     */
    private fun stop(cause: CancellationException? = null) {
        // A null cause reaches the completion handler as an ordinary cancellation, which triggers
        // finish().
        timeLimitJob?.cancel(cause)
        timeLimitJob = null
    }

    /**
     * Reports mismatch between actual and expected activities.
     */
    private fun reportDifferentActivity(extractedActivityClassName: String) {
        reportActivityNotFound("Different Activity", extractedActivityClassName)
    }

    /**
     * Reports a mismatch for a lifecycle-based activity check.
     */
    private fun reportDifferentActivityLifecycle(extractedActivityClassName: String) {
        reportActivityNotFound("Different Activity for Lifecycle", extractedActivityClassName)
    }

    /**
     * Reports the error of not being able to locate the correct Activity.
     */
    private fun reportActivityNotFound(mainInfo: String, extractedActivityClassName: String) {
        ErrorLogger.report(
            ErrorType.TL_ACTIVITY_NOT_FOUND,
            "$mainInfo [$extractedActivityClassName]\n" +
                    "Foreground Activity: ${ForegroundActivityManager.getForegroundActivity()?.javaClass?.name}\n" +
                    "Expected Activities[${classNameList.joinToString(",")}]\n",
            "Mediation [$mediation]\n" +
                    "AdNetwork [$adNetwork]\n" +
                    "AdFormat [$adFormat]\n" +
                    "PublisherTimeout [$publisherTimeout]\n" +
                    "TotalDuration [${elapsedTime}]"
        )
    }

    /**
     * Clears and cancels all internal data,
     * stopping timers and unsubscribing from foreground activity stops.
     */
    override fun releaseResources() {
        // stop() runs while the event bus is still set, so the completion handler's finish() sees
        // the feature before its fields are reset.
        stop()
        publisherTimeout = 0L
        getForegroundClosableObject = null
        lifecycleCallbacks = null
        activityRef?.clear()
        dialogRef?.clear()
        timeLimitJob?.cancel()
        timeLimitJob = null
        eventBus = null
        activityMatchJob?.cancel()
        activityMatchJob = null
        adClosedJob?.cancel()
        adClosedJob = null
        displayJob?.cancel()
        displayJob = null
        // Removes the foreground-stop subscription in case no matching stop removed it earlier.
        unsubscribeForegroundActivityStopped()
    }

    private var eventsData = mutableListOf<EventListener<*>>()

    override fun create(onDoneCallback: () -> Unit): BaseFeature? {
        // When the feature is disabled for this format and network, null is returned and
        // super.create with its callback never runs.
        return if (ConfigRegistry.featuresConfig().isEnabled(adFormat, adNetwork)) {
            super.create(onDoneCallback)
            this
        } else {
            null
        }
    }

    override fun getEventsData(): MutableList<EventListener<*>> {
        return eventsData
    }

    /**
     * Only these four events drive the feature; foreground stops are subscribed separately in
     * onAdDisplayActivity.
     */
    override fun fillEventsData() {
        getEventsData().add(
            EventListener(
                AdEventType.ON_AD_ACTIVITY_DISPLAYED,
                ::onAdDisplayActivity
            )
        )
        getEventsData().add(
            EventListener(
                AdEventType.ON_AD_DIALOG_DISPLAYED,
                ::onAdDisplayDialog
            )
        )
        getEventsData().add(
            EventListener(
                AdEventType.ON_AD_CLOSED,
                ::onAdClosed
            )
        )
        getEventsData().add(
            EventListener(
                AdEventType.ON_AD_BLOCKED,
                ::onAdBlocked
            )
        )
    }

    /**
     * Stops the running timer; through the completion handler this also calls finish().
     */
    override fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }
}
