package app.util2

import kotlinx.coroutines.flow.FlowCollector

// Passes a value on only when at least periodMillis have gone by since the last value it passed on.
internal class ThrottleCollector<in T>(
    private val periodMillis: Long,
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    private var lastEmitTime = 0L

    override suspend fun emit(value: T) {
        val currentTime = System.currentTimeMillis()
        // Starting at zero lets the first value pass; later ones inside the period are dropped,
        // not delayed.
        if (currentTime - lastEmitTime >= periodMillis) {
            lastEmitTime = currentTime
            collector.emit(value)
        }
    }

}
