package app.state3

import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * savedState is null when nothing was saved or discardSavedState was set.
 */
public fun createDefault(
    savedState: SerializableContainer?
): SavableStateHolder = DispatcherStateHolder(StateKeeperDispatcher(savedState))

/**
 * Essenty's state keeper dispatcher under the tree's names: save registers a supplier, restore
 * consumes the saved value, getState saves every supplier into one container.
 */
private class DispatcherStateHolder(private val dispatcher: StateKeeperDispatcher) : SavableStateHolder {
    @Suppress("UNCHECKED_CAST")
    override fun <T> save(key: String, strategy: SerializationStrategy<in T>, supplier: () -> T) =
        dispatcher.register(key, strategy as SerializationStrategy<Any>) { supplier() }

    @Suppress("UNCHECKED_CAST")
    override fun <T> restore(key: String, strategy: DeserializationStrategy<out T>): T? =
        dispatcher.consume(key, strategy as DeserializationStrategy<Any>) as T?

    override fun getState(): SerializableContainer = dispatcher.save()
}
