/*
 * Holds a poller's settings: initial delay, maximum duration, iteration cap and delay multiplier,
 * the scope it runs in, dispatchers for polling and for callbacks, and an optional key for stored
 * stats plus a description. It carries no logic of its own; whatever reads it decides how these
 * values combine.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PollerConfig(
    val initialDelayMS: Long = 0,
    val maxDurationMS: Long = 150L,
    val maxIteration: Int = -1,
    val delayMultiplier: Int = 3,
    val coroutineScope: CoroutineScope,
    val pollerDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val callbackDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val sharedPrefKeyForStats: String? = null,
    val description: String? = null
) {
    /**
     * Lets callers that cannot use named or default arguments pass only six values; the others
     * receive the same values the primary constructor declares as defaults.
     */
    constructor(
        initialDelayMS: Long,
        maxDurationMS: Long,
        delayMultiplier: Int,
        coroutineScope: CoroutineScope,
        sharedPrefKeyForStats: String?,
        description: String?
    ) : this(
        initialDelayMS = initialDelayMS,
        maxDurationMS = maxDurationMS,
        maxIteration = -1,
        delayMultiplier = delayMultiplier,
        coroutineScope = coroutineScope,
        pollerDispatcher = Dispatchers.Default,
        callbackDispatcher = Dispatchers.Default,
        sharedPrefKeyForStats = sharedPrefKeyForStats,
        description = description
    )
}
