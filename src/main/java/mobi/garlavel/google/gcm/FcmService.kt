/*
 * Handles Firebase Cloud Messaging by forwarding messages and token refreshes to an
 * FcmServiceDelegate. The delegate exists only between onCreate and onDestroy. It is attached
 * before super.onCreate and told of creation after it, and onDestroy mirrors that order before
 * clearing it. A callback that arrives while no delegate exists is reported through Logger and
 * otherwise ignored.
 */
package mobi.garlavel.google.gcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fcm.FcmServiceDelegate

import holder.ValueHolder

import javax.inject.Inject

import app.logging.Logger

import notification.NotificationHelper

import push.PushRegisterManager

class FcmService : FirebaseMessagingService() {

    @Inject
    lateinit var pushNotificationHandler: ValueHolder<NotificationHelper>

    @Inject
    lateinit var pushRegisterManager: ValueHolder<PushRegisterManager>

    private var messagingDelegate: FcmServiceDelegate? = null

    override fun onCreate() {
        messagingDelegate = FcmServiceDelegate(this)
        // attach runs before super.onCreate, so the delegate is in place before the base service
        // finishes creating.
        messagingDelegate!!.attach()
        super.onCreate()
        messagingDelegate!!.onServiceCreated()
    }

    override fun onDestroy() {
        messagingDelegate!!.onServiceDestroyed()
        messagingDelegate!!.detach()
        messagingDelegate = null
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (messagingDelegate == null) {
            // The message is only logged here, not processed, because the safe call below does
            // nothing when the delegate is null.
            Logger.report("onMessageReceived called without create or after destroy")
        }
        messagingDelegate?.onMessageReceived(message)
    }

    override fun onNewToken(s: String) {
        if (messagingDelegate == null) {
            Logger.report("onNewToken called without create or after destroy")
        }
        messagingDelegate?.onNewToken(s)
    }
}
