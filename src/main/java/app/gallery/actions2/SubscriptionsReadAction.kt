package app.gallery.actions2

import android.app.Activity
import app.analytics4.AnalyticsEventSender
import co.briroto.x.R
import app.feed3.TrackingValueProvider
import counters.Counters2
import feed.merge.GalleryController
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import toasts.ToastController
import javax.inject.Inject

class SubscriptionsReadAction @Inject constructor(
    galleryContentData: GalleryController,
    private val activity: Activity,
    private val notificationCounterManagerDelegate: Counters2,
    private val trackingValueProvider: TrackingValueProvider,
    private val innerEventsTracker: AnalyticsEventSender
) : BaseGalleryAction(galleryContentData) {

    private var pendingRequest: io.reactivex.rxjava3.disposables.Disposable? = null
    override fun markAsRead() {
        if (markViewedIfNeeded() && notificationCounterManagerDelegate.unreadSubscriptionsCount > 0) {
            notificationCounterManagerDelegate.decrementUnreadSubscriptions()
            if (notificationCounterManagerDelegate.unreadSubscriptionsCount == 0) {
                innerEventsTracker.trackUnreadsZero(
                    trackingValueProvider.category,
                    trackingValueProvider.value
                )
            }
        }
    }


    override fun markAllAsRead() {
        if (pendingRequest == null) {
            pendingRequest = GarlaVelRestRequestRx.Reads.putSubscriptionsReadAll()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { pendingRequest = null }
                .subscribe(
                    { notificationCounterManagerDelegate.resetUnreadSubscriptions() },
                    {
                        ToastController.getInstance().show(
                            activity,
                            R.string.unreads_mark_all_as_read_error,
                            0
                        )
                    }
                )
        }
    }
}
