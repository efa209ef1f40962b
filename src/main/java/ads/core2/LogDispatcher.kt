/*
 * Forwards log messages to every registered AdsSdk.Logger, and the copy-on-write set lets loggers
 * change while a message is being delivered, without locking.
 */
package ads.core2

import android.util.Log
import app.ads4.AdsSdk
import java.util.concurrent.CopyOnWriteArraySet

object LogDispatcher {

    private val loggers = CopyOnWriteArraySet<AdsSdk.Logger>()

    fun log(priority: Int, message: String?) {
        // Null messages are dropped before any logger is called.
        message?.let {
            loggers.forEach {
                it.log(priority, message)
            }
        }
    }

    fun logVerbose(message: String) {
        loggers.forEach {
            it.log(Log.VERBOSE, "$message")
        }
    }
}
