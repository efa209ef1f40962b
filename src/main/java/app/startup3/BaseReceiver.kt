package app.startup3

import android.content.Context
import android.content.Intent
import app.startup4.ReadySignal

/**
 * What a BroadcastReceiver of the app hands its broadcasts to: [onReceiveIntent] runs at once when
 * the app has started, or once ReadySignal fires when a broadcast wakes the process before that,
 * so injected parts are there when it runs.
 */
abstract class BaseReceiver {

    fun handle(context: Context, intent: Intent) {
        if (ReadySignal.hasValue()) {
            onReceiveIntent(context, intent)
        } else {
            ReadySignal.observe().subscribe({ onReceiveIntent(context, intent) }, {})
        }
    }

    open fun onReceiveIntent(context: Context, intent: Intent) = Unit
}
