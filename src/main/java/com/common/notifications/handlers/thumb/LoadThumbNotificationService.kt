/*
 * An IntentService whose lifecycle callbacks all delegate to a NotificationController. The
 * controller is created in onCreate and cleared in onDestroy. Every callback dereferences it with
 * !!, so any call outside that window throws. The companion writes NotificationParams into a
 * caller's intent under a fixed key.
 */
package com.common.notifications.handlers.thumb

import android.app.IntentService
import android.content.Intent
import hints.ExtraLayoutSpaceHint
import app.notifications.push.NotificationParams
import app.notifications.push.writeNotificationParams
import javax.inject.Inject
import javax.inject.Provider
import notifications.display.AbstractNotificationDisplayer
import thumbnotifications.LoadThumbNotificationController
import thumbnotifications.NotificationController

class LoadThumbNotificationService : IntentService("FeaturedNotificationService") {

    @Inject
    lateinit var loadThumbNotificationController: Provider<LoadThumbNotificationController>

    @Inject
    lateinit var notificationDisplayer: Provider<AbstractNotificationDisplayer>

    private var notificationController: NotificationController? = null

    @ExtraLayoutSpaceHint
    override fun onCreate() {
        // The controller is created and initialised before super.onCreate but started only after
        // it.
        notificationController = NotificationController(this).apply { init() }
        super.onCreate()
        notificationController!!.start()
    }

    @ExtraLayoutSpaceHint
    override fun onDestroy() {
        // The controller is stopped, then detached, then dropped, so the service holds no
        // reference once destroyed.
        notificationController!!.stop()
        notificationController!!.detach()
        notificationController = null
        super.onDestroy()
    }

    @ExtraLayoutSpaceHint
    override fun onHandleIntent(intent: Intent?) {
        notificationController!!.handleIntent(intent)
    }

    @ExtraLayoutSpaceHint
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int =
        notificationController!!.startCommand(intent, flags, startId)

    companion object {

        /**
         * Writes [params] into [intent] and returns that [Intent].
         */
        fun createIntent(params: NotificationParams, intent: Intent): Intent = intent
            .also {
                // Readers must use this exact key string. The passed intent is changed in place
                // and that same instance is returned.
                it.writeNotificationParams(
                    "mobi.garlavel.notifications.handlers.featured.FeaturedNotificationService.NOTIFICATION_PARAMS_KEY",
                    params
                )
            }

    }
}
