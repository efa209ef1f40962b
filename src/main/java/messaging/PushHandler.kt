/*
 * Lifecycle service that routes FCM tokens and messages. Each one is handled at once when
 * ReadySignal has a value and the lifecycle is at least CREATED; otherwise it is deferred through
 * subscribeWhenState keyed to CREATED. onCreateLifecycle injects fcmService, which supplies the
 * token and push handlers through get() calls made when they are used.
 */
package messaging

import androidx.lifecycle.Lifecycle

import com.common.google.gcm.FcmService
import com.google.firebase.messaging.RemoteMessage

import app.fragment.injection.Injector
import logging.Logger
import notifications.PushNotificationHandler
import logging.PrivacyLogger
import app.push2.PushTokenRegistrar2
import app.startup3.BaseLifecycleService
import app.startup4.ReadySignal

class PushHandler(private val fcmService: FcmService) : BaseLifecycleService() {

    private val pushSettings: PushNotificationHandler get() = fcmService.pushNotificationHandler.get()
    private val tokenRepository: PushTokenRegistrar2 get() = fcmService.pushRegisterManager.get()

    override fun onCreateLifecycle() {
        super.onCreateLifecycle()
        Injector.getAppComponent().inject(fcmService)
    }

    fun onNewToken(token: String) {
        // The deferred callback is keyed to the CREATED state only.
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            handleToken(token)
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { handleToken(token) }
        }
    }

    fun onMessageReceived(message: RemoteMessage) {
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            handleMessage(message)
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { handleMessage(message) }
        }
    }

    private fun handleToken(token: String) {
        tokenRepository.refreshToken(token)
    }

    private fun handleMessage(message: RemoteMessage) {
        PrivacyLogger.withTag("FCM").info("Received push: %s", message)
        val data = message.data
        // Adds the message priority under the "priority" key in the map handed to the push
        // handler.
        data["priority"] = message.priority.toString()
        // Handler exceptions are logged and not rethrown, so one bad push does not propagate out
        // of the service.
        try {
            pushSettings.handlePush(data, false)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
