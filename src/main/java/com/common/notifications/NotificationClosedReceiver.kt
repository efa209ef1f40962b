/*
 * Forwards every broadcast it receives to a PushClosedReceiver built around this receiver, which
 * does all the handling; it also holds an injected provider of an analytics sender.
 */
package com.common.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics4.AnalyticsEventSender
import app.notifications.push.PushClosedReceiver
import app.startup3.BaseReceiver
import javax.inject.Inject
import javax.inject.Provider

class NotificationClosedReceiver : BroadcastReceiver() {
    /**
     * Built once per receiver instance and given this receiver, so each onReceive call goes to the
     * same handler.
     */
    private val receiver: BaseReceiver = PushClosedReceiver(this)

    @Inject
    lateinit var innerEventsTracker: Provider<AnalyticsEventSender>

    override fun onReceive(context: Context, intent: Intent) {
        receiver.handle(context, intent)
    }

    companion object
}
