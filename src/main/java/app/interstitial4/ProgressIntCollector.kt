/*
 * Emits each upstream value's currentProgressState as an Int; a value that is not SetProgress
 * makes the cast throw ClassCastException.
 */
package app.interstitial4

import app.interstitial2.InterstitialStore.Effect
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [Effect.SetProgress] to its progress value. */
class ProgressIntCollector<T>(
    private val collector: FlowCollector<Int>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as Effect.SetProgress).currentProgressState)
    }
}
