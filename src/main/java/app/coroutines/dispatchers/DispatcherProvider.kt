package app.coroutines.dispatchers

import ads.state.AdStateProvider
import kotlinx.coroutines.Dispatchers as f1_2
import kotlinx.coroutines.CoroutineDispatcher as l0_2

/**
 * Each getter calls f1_2 on every access; nothing is cached here.
 */
internal class DispatcherProvider :
    AdStateProvider {
    override val primaryState: l0_2
        get() = f1_2.Default
    override val secondaryState: l0_2
        get() = f1_2.IO
    override val fallbackState: l0_2
        get() = f1_2.Main.immediate
}
