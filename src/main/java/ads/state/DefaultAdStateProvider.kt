package ads.state

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the stores and ad loaders run on: work off the main thread on [primaryState] (computation) and
 * [secondaryState] (I/O), results on [fallbackState] (main thread).
 */
object DefaultAdStateProvider : AdStateProvider {
    override val primaryState: CoroutineDispatcher get() = Dispatchers.Default
    override val secondaryState: CoroutineDispatcher get() = Dispatchers.IO
    override val fallbackState: CoroutineDispatcher get() = Dispatchers.Main
}
