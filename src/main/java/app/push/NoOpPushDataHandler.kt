/*
 * Push data listener that discards every payload it receives.
 */
package app.push

import app.callbacks.DataListener

class NoOpPushDataHandler : DataListener {

    override fun onDataReceived(data: Map<String, String>) = Unit
}
