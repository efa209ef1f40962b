package app.gallery.actions2

import android.app.Activity
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.analytics4.AnalyticsEventSender
import co.briroto.x.R
import app.feed.HardcodeFeedState
import app.feed3.TrackingValueProvider
import app.gif.TooltipHelper
import app.mainmenu.MenuController
import counters.Counters2
import mobi.garlavel.menu.MenuItem as MenuItem2
import feed.merge.GalleryController
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import javax.inject.Inject
import pushmanager.PushNotificationsManager

class FeaturedReadsAction @Inject constructor(
    private val galleryContentData: GalleryController,
    private val activity: Activity,
    private val menuController: MenuController,
    private val notificationCounterManagerDelegate: Counters2,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val newCounterAndroidCriterion: ViewCountExperiment,
    private val trackingValueProvider: TrackingValueProvider,
    private val innerEventsTracker: AnalyticsEventSender,
    private val snackHelper: TooltipHelper,
    private val pushNotificationsManager: PushNotificationsManager,
    private val hardcodeFeedController: HardcodeFeedState,
) : BaseGalleryAction(galleryContentData) {

    private var pendingRequest: io.reactivex.rxjava3.disposables.Disposable? = null

    override fun markAsRead() {
        if (!markViewedIfNeeded()) {
            return
        }
        if (newCounterAndroidCriterion.isCountingEnabled()) {
            markFeaturedCounterRead()
        } else {
            markNotificationsRead()
        }
    }

    private fun markFeaturedCounterRead() {
        if (newFeaturedCounterManager.count > 0) {
            newFeaturedCounterManager.decrementCount()
            updateFeaturedState(newFeaturedCounterManager.count)
        }
    }

    private fun markNotificationsRead() {
        if (notificationCounterManagerDelegate.unreadCount > 0) {
            notificationCounterManagerDelegate.decrementUnreadCount()
            updateFeaturedState(notificationCounterManagerDelegate.unreadCount)
        }
    }

    private fun updateFeaturedState(featured: Int) {
        if (featured == 0) {
            innerEventsTracker.trackUnreadsZero(
                trackingValueProvider.category,
                trackingValueProvider.value
            )
            pushNotificationsManager.clearNotifications()
        } else {
            val container = galleryContentData.getContainerLiveData().value
            val funnyId = container?.content?.id?.hashCode() ?: return
            if (pushNotificationsManager.hasPendingPush(funnyId)) {
                pushNotificationsManager.removePush(funnyId)
            }
        }
    }

    override fun markAllAsRead() {
        if (pendingRequest == null) {
            pendingRequest = GarlaVelRestRequestRx.Reads.putFeaturedReadsAll("feat")
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { pendingRequest = null }
                .subscribe(
                    { menuController.openMenuItem(MenuItem2.FEATURED) },
                    {
                        if (!hardcodeFeedController.isHardcodeFeedEnabled()) {
                            snackHelper.showResource(
                                activity,
                                R.string.unreads_mark_all_as_read_error
                            )
                        }

                    })
        }
    }
}
