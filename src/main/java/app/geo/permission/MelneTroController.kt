/*
 * Shows the location permission request and reports its outcome. On attach it asks
 * MelneTroPopupManager whether the popup should be shown; if so, it marks it shown and schedules
 * the request 500 ms later. Separately, it subscribes to results for REQUEST_CODE, sends a granted
 * or failed analytics event, and then signals the gallery dialog interactor. detach cancels the
 * subscription and any pending request, so attach and detach should be paired.
 */
package app.geo.permission

import android.app.Activity
import android.os.Handler
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import gallery.dialogs.GalleryDialogInteractor
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MelneTroController @Inject constructor(private val activity: Activity,
                              private val manager: MelneTroPopupManager,
                              private val innerEventsTracker: AnalyticsEventSender,
                              private val rxActivityResultManager: ActivityResultDispatcher,
                              private val galleryDialogInteractor: GalleryDialogInteractor) : MelneTroHelper {
    private val subscriptions = CompositeDisposable()
    private val timeoutRunnable = Runnable { manager.requestLocationPermission(activity, REQUEST_CODE) }
    /**
     * Bound to the looper of the thread that constructs the controller, so the delayed request
     * runs on that thread.
     */
    private val handler = Handler()

    override fun onAttach() {
        if (manager.shouldShowPopup) {
            manager.markPopupShown()
            handler.postDelayed(timeoutRunnable, 500L)
        }
        // Subscribed on every attach, even when no popup is scheduled, so results for this request
        // code are handled whenever they arrive while the controller is attached.
        rxActivityResultManager.observeActivityResults(REQUEST_CODE).subscribe { activityResult: ActivityResult.Data ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                innerEventsTracker.trackMelneTroGranted()
            } else {
                innerEventsTracker.trackMelneTroFailed()
            }
            galleryDialogInteractor.emitEvent()
        }.addTo(subscriptions)
    }

    override fun detach() {
        // Unlike dispose(), clear() lets a later onAttach add a new subscription.
        subscriptions.clear()
        handler.removeCallbacks(timeoutRunnable)
    }

    private companion object {
        private const val REQUEST_CODE = 8524
    }

}
