package notifications

import javax.inject.Inject
import app.callbacks.DataListener
import explore.elements.ElementFactory
import logging.PrivacyLogger

/**
 * Where a push message from FcmService goes once the app is ready: the payload's type ("t") picks
 * the handler registered for it, and that handler shows or processes it. A push without a type or
 * of a type no handler knows is logged and dropped.
 */
class PushNotificationHandler @Inject constructor(
    private val handlers: ElementFactory,
) {

    /**
     * Called once at start. Pushes reach this handler through FcmService, which the manifest
     * declares and which asks for the handler itself, so there is nothing left to hook up here.
     */
    fun register() = Unit

    /**
     * [isReplayed] is true for a payload handed over again after the app started (not straight
     * from the platform); it is logged with the type and otherwise handled the same way.
     */
    fun handlePush(data: MutableMap<String, String>, isReplayed: Boolean) {
        val type = data[TYPE_KEY]
        val handler: DataListener? = type?.let { handlers.findElement(it) }
        if (handler == null) {
            PrivacyLogger.withTag(TAG).warn("No handler for push type %s (replayed: %s)", type, isReplayed)
            return
        }
        PrivacyLogger.withTag(TAG).info("Push type %s (replayed: %s)", type, isReplayed)
        handler.onDataReceived(data)
    }

    private companion object {
        const val TYPE_KEY = "t"
        const val TAG = "Push"
    }
}
