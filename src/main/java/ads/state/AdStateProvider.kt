package ads.state

import kotlinx.coroutines.CoroutineDispatcher as AdState

/**
 * Supplies a separate ad state for the primary, secondary and fallback slots.
 */
interface AdStateProvider {
    val primaryState: AdState
    val secondaryState: AdState
    val fallbackState: AdState
}
