package ads.state

import kotlinx.coroutines.Dispatchers

/** Every slot runs its work at once on the calling thread, so a test sees each step as soon as it is asked for. */
object UnconfinedStates : AdStateProvider {
    override val primaryState = Dispatchers.Unconfined
    override val secondaryState = Dispatchers.Unconfined
    override val fallbackState = Dispatchers.Unconfined
}
