package app.coroutines.dispatchers

import ads.state.AdStateProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each getter calls Dispatchers on every access; nothing is cached here.
 */
internal class DispatcherProvider :
    AdStateProvider {
    override val primaryState: CoroutineDispatcher
        get() = Dispatchers.Default
    override val secondaryState: CoroutineDispatcher
        get() = Dispatchers.IO
    override val fallbackState: CoroutineDispatcher
        get() = Dispatchers.Main.immediate
}
