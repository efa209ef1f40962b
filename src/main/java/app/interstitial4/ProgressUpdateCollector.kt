package app.interstitial4

import app.interstitial2.InterstitialStore.State
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [State] to its in-progress flag. */
class ProgressUpdateCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a State throws ClassCastException here.
        collector.emit((value as State).isInProgress)
    }
}
