/*
 * Handles broadcasts sent when a notification is closed by passing each one to a delegate. The
 * receiver does no work of its own in onReceive.
 */
package mobi.garlavel.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import appcomponents.ClosedReceiverHandler
import javax.inject.Provider
import javax.inject.Inject
import notificationcore.ClosedReceiverHandlerImpl
import tracking.TrackerEvent

class NotificationClosedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var innerEventsTracker: Provider<TrackerEvent>
    /**
     * Built once per receiver instance, with this receiver as its argument, when the instance is
     * created.
     */
    private val receiverDelegate: ClosedReceiverHandler = ClosedReceiverHandlerImpl(this)

    override fun onReceive(context: Context, intent: Intent) {
        receiverDelegate.handleReceive(context, intent)
    }

    companion object
}
