/*
 * Makes sure Google Play services are usable and exposes the outcome as an `Observable`. When the
 * services are already available, the stream emits one value and does nothing else. Otherwise it
 * attaches a `GoogleTasksHackFragment` and shows Google's error dialog on subscribe, with that
 * fragment receiving the dialog's activity result. It then checks availability again once an
 * `Intent` comes back. A `StatusTracker` sends analytics events on error, termination and
 * disposal, and `emitterRef` carries the emitter from subscribe to dispose so it can be
 * unregistered from the fragment.
 */
package mobi.garlavel.util.google

import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsProvider
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import kotlin.jvm.internal.Ref
import app.logging.Logger
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import logging.PrivacyLogger
import rx.RxUtils
import javax.inject.Inject

class PlayServicesAvailabilityController @Inject constructor(innerAnalytic: InnerAnalyticsProvider) {

    private val innerEventsTracker = innerAnalytic.innerEventsTracker

    /**
     * A null activity gives an error stream, but a non-`FragmentActivity` throws at once, outside
     * the stream.
     */
    fun ensureAvailable(activity: Activity?): Observable<Any> {
        Logger.assertNotNull("activity is null", activity)
        if (activity == null) {
            return Observable.error(
                NullPointerException("activity is null")
            )
        }
        if (activity !is FragmentActivity) {
            throw IllegalArgumentException("Only FragmentActivity is supported")
        }

        // Available means one stub value, with no fragment or dialog.
        if (AvailabilityCompanion.isAvailable(activity)) {
            return Observable.just(RxUtils.stubValue())
        }
        // Status is read once and shared by the tracker and the dialog; the tracker is built here,
        // so its init event fires even if nobody subscribes.
        val status = AvailabilityCompanion.queryPlayServicesStatus(activity)
        val tracker = StatusTracker(
            innerEventsTracker,
            status
        )
        // The fragment is attached when the stream is built, before any subscription.
        val fragment = GoogleTasksHackFragment.findOrAddFragment(activity, HACK_FRAGMENT_TAG)
        // Set inside the subscribe block and read in `doOnDispose`.
        val emitterRef = Ref.ObjectRef<Any?>()
        // The returned `Intent` is only a signal; `map` queries availability again, and if it is
        // still missing it throws `ApiException(RESULT_CANCELED)`, which `handleError` counts as a
        // cancel.
        return Observable.create<Intent> { emitter ->
            AvailabilityCompanion.showResolutionDialog(
                emitterRef = emitterRef,
                errorCode = status,
                fragment = fragment,
                activity = activity,
                tracker = tracker,
                emitter = emitter
            )
        }.map { intent ->
            AvailabilityCompanion.checkPlayServices(
                activity = activity,
                intent = intent
            )
        }.doOnError { error -> AvailabilityCompanion.handleError(tracker, error) }
            .doOnTerminate { AvailabilityCompanion.onTerminate(tracker) }.doOnDispose {
                // Disposal unregisters the emitter, which detaches the fragment when no emitter is
                // left.
                AvailabilityCompanion.cleanup(
                    tracker = tracker,
                    emitterRef = emitterRef,
                    fragment = fragment
                )
            }
    }

    /**
     * Sends events only when `status` equals 2; `status` is never reassigned, so `isPending` is
     * fixed at construction.
     */
    private inner class StatusTracker(
        private val innerEventsTracker: AnalyticsEventSender,
        private var status: Int
    ) {
        private val isPending: Boolean
            get() = status == 2

        init {
            if (isPending) {
                innerEventsTracker.trackUpdateRequested()
            }
        }

        /**
         * Cancel and failure send the same not-completed event.
         */
        fun onCancelled() {
            if (isPending) {
                innerEventsTracker.trackUpdateNotCompleted()
            }
        }

        /**
         * Reached through `doOnTerminate`, so it runs after both completion and error.
         */
        fun onDisposed() {
            if (isPending) {
                innerEventsTracker.trackUpdateFinished()
            }
        }

        fun onFailed() {
            if (isPending) {
                innerEventsTracker.trackUpdateNotCompleted()
            }
        }
    }

    companion object AvailabilityCompanion {
        private const val HACK_FRAGMENT_TAG =
            "mobi.garlavel.util.google.PlayServicesAvailabilityController.HACK_FRAGMENT_TAG"
        /**
         * The same code is given to the fragment and the dialog so the fragment matches the
         * dialog's result.
         */
        private const val PLAY_SERVICES_REQUEST_CODE = 3112

        private fun queryPlayServicesStatus(context: Context): Int =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

        fun isAvailable(context: Context): Boolean = queryPlayServicesStatus(context) ==
            ConnectionResult.SUCCESS

        private fun showResolutionDialog(
            emitterRef: Ref.ObjectRef<Any?>,
            errorCode: Int,
            fragment: GoogleTasksHackFragment,
            activity: Activity,
            tracker: StatusTracker,
            emitter: ObservableEmitter<Intent>
        ) {
            // Stored first, so `cleanup` can unregister this emitter whatever happens next.
            emitterRef.element = emitter
            val availability = GoogleApiAvailability.getInstance()
            if (!availability.isUserResolvableError(errorCode)) {
                PrivacyLogger.tag("GglPS").log("Error is not user-resolvable")
                emitter.onError(ApiException(Status.RESULT_INTERNAL_ERROR))
            }
            // Registration must come before the dialog is shown, since its result arrives through
            // the fragment's `onActivityResult`.
            fragment.addEmitter(emitter)
            fragment.setOperationRequestCode(PLAY_SERVICES_REQUEST_CODE)
            // Backing out of the dialog emits a canceled `ApiException`, which goes through
            // `handleError` to `onCancelled`.
            val shown = GooglePlayServicesUtil.showErrorDialogFragment(
                errorCode,
                activity,
                fragment,
                PLAY_SERVICES_REQUEST_CODE,
                DialogInterface.OnCancelListener {
                    emitter.onError(ApiException(Status.RESULT_CANCELED))
                }
            )
            // The emitter is unregistered before the error, so a fragment with no other emitters
            // detaches; the internal-error status then leads to `onFailed`.
            if (!shown) {
                PrivacyLogger.tag("GglPS").log("Dialog was not shown")
                fragment.removeEmitter(emitter)
                emitter.onError(ApiException(Status.RESULT_INTERNAL_ERROR))
            }
        }

        /**
         * The intent's content is not read; only the fresh availability check decides.
         */
        private fun checkPlayServices(activity: Activity, intent: Intent): Any {
            if (!isAvailable(activity)) {
                throw ApiException(Status.RESULT_CANCELED)
            }
            return RxUtils.stubValue()
        }

        private fun handleError(tracker: StatusTracker, error: Throwable) {
            when {
                error is ApiException && error.statusCode == Status.RESULT_CANCELED.statusCode -> {
                    tracker.onCancelled()
                }
                else -> {
                    tracker.onFailed()
                }
            }
        }

        private fun onTerminate(tracker: StatusTracker) {
            tracker.onDisposed()
        }

        /**
         * Runs on disposal, and `onCancelled` is sent whenever the status is pending; `emitterRef`
         * stays null if the stream was never subscribed, and then nothing is removed.
         */
        private fun cleanup(
            tracker: StatusTracker,
            emitterRef: Ref.ObjectRef<Any?>,
            fragment: GoogleTasksHackFragment
        ) {
            tracker.onCancelled()
            val emitter = emitterRef.element

            // The cast is needed because the ref is typed `Any?`.
            @Suppress("UNCHECKED_CAST")
            emitter?.let { fragment.removeEmitter(it as Emitter<Intent>) }
        }
    }
}
