/*
 * Turns UpdateListener callbacks into values on a producer channel: true for success, false for
 * error.
 */
package account

import kotlinx.coroutines.channels.ProducerScope

class FlowUpdateListener(private val producerScope: ProducerScope<Boolean>) :
    AccountUpdater.UpdateListener {

    override fun onSuccess() {
        producerScope.trySend(true)
    }

    override fun onError() {
        producerScope.trySend(false)
    }
}
