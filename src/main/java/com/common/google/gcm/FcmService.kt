/*
 * Receives Firebase Cloud Messaging callbacks and passes incoming messages and new tokens to a
 * PushHandler that exists only between onCreate and onDestroy. The handler is attached before
 * super.onCreate and started after it, and it is stopped and detached before super.onDestroy. A
 * callback that arrives while no handler exists is logged as an error and then dropped.
 */
package com.common.google.gcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import app.logging.Logger
import messaging.PushHandler
import notifications.PushNotificationHandler
import javax.inject.Provider
import app.push2.PushTokenRegistrar2

class FcmService : FirebaseMessagingService() {

    @Inject
    lateinit var pushRegisterManager: Provider<PushTokenRegistrar2>

    @Inject
    lateinit var pushNotificationHandler: Provider<PushNotificationHandler>
    /**
     * Null outside the onCreate to onDestroy window; the !! calls in onDestroy assume onCreate has
     * run.
     */
    private var lifecycleHelper: PushHandler? = null

    override fun onCreate() {
        lifecycleHelper = PushHandler(this)
        lifecycleHelper!!.attach()
        super.onCreate()
        lifecycleHelper!!.start()
    }

    override fun onDestroy() {
        lifecycleHelper!!.stop()
        lifecycleHelper!!.detach()
        lifecycleHelper = null
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (lifecycleHelper == null) {
            Logger.error("onMessageReceived called without create or after destroy")
        }
        lifecycleHelper?.onMessageReceived(message)
    }

    override fun onNewToken(s: String) {
        if (lifecycleHelper == null) {
            Logger.error("onNewToken called without create or after destroy")
        }
        lifecycleHelper?.onNewToken(s)
    }

}
