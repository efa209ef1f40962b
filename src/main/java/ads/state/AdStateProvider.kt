/*
 * Exposes three coroutine dispatchers, named primary, secondary and fallback state.
 */
package ads.state

import kotlinx.coroutines.CoroutineDispatcher

interface AdStateProvider {
    val primaryState: CoroutineDispatcher
    val secondaryState: CoroutineDispatcher
    val fallbackState: CoroutineDispatcher
}
