/*
 * Adapts a plain Boolean callback into a FlowCollector, passing each emitted value straight to
 * notifyTracked.
 */
package app.prebid2

import kotlinx.coroutines.flow.FlowCollector

internal class TrackingCollector(
    val notifyTracked: (Boolean) -> Unit,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onTracked(value)
    }

    suspend fun onTracked(value: Boolean) {
        notifyTracked(value)
    }
}
