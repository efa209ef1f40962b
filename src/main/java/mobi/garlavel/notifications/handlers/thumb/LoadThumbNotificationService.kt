/*
 * Runs a background service for thumbnail notifications in which every lifecycle callback is
 * passed to a ThumbServiceController. The controller is created and attached before
 * super.onCreate. It is detached and cleared in onDestroy before super.onDestroy, so it exists for
 * every callback in between. The companion builds start intents by storing notification parameters
 * under a fixed key.
 */
package mobi.garlavel.notifications.handlers.thumb

import android.app.IntentService
import android.content.Intent
import annotations.ServiceLifecycleMethod
import javax.inject.Provider
import javax.inject.Inject
import notificationcore.IntentParams
import notificationcore.ThumbNotificationParams
import notificationdisplay.NotificationDisplayer
import thumbnotifications.LoadThumbNotificationController
import thumbnotification.ThumbServiceController

/**
 * The string passed to IntentService names its worker thread. onHandleIntent runs on that thread,
 * one intent at a time.
 */
class LoadThumbNotificationService : IntentService("FeaturedNotificationService") {

    @Inject
    lateinit var loadThumbNotificationController: Provider<LoadThumbNotificationController>

    @Inject
    lateinit var notificationDisplayer: Provider<NotificationDisplayer>

    private var thumbController: ThumbServiceController? = null

    /**
     * The controller is attached before the base onCreate, and onServiceCreate runs after it.
     */
    @ServiceLifecycleMethod
    override fun onCreate() {
        thumbController = ThumbServiceController(this)
        thumbController!!.attach()
        super.onCreate()
        thumbController!!.onServiceCreate()
    }

    @ServiceLifecycleMethod
    override fun onDestroy() {
        // Teardown mirrors creation in reverse: the controller gets its destroy callback, is
        // detached, and is then cleared before the base onDestroy.
        thumbController!!.onServiceDestroy()
        thumbController!!.detach()
        thumbController = null
        super.onDestroy()
    }

    @ServiceLifecycleMethod
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return thumbController!!.onServiceStartCommand(intent, flags, startId)
    }

    @ServiceLifecycleMethod
    override fun onHandleIntent(intent: Intent?) {
        thumbController!!.handleIntent(intent)
    }

    companion object {

        /**
         * The parameters are written under this key and must be read back with the same key.
         */
        private const val NOTIFICATION_PARAMS_KEY =
            "mobi.garlavel.notifications.handlers.featured.FeaturedNotificationService.NOTIFICATION_PARAMS_KEY"

        /**
         * Puts [params] into the given [intent] and returns that same intent.
         */
        fun createIntent(params: ThumbNotificationParams, intent: Intent): Intent {
            // The intent is changed in place, so the caller's own reference also carries the
            // parameters.
            IntentParams.putParams(intent, NOTIFICATION_PARAMS_KEY, params)
            return intent
        }
    }
}
