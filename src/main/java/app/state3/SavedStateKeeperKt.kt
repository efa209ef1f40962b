/*
 * Connects a SavedStateRegistry to a state holder. rememberStateKeeper reads any container saved
 * under a key, builds a holder from it, and registers a provider that writes the holder's state
 * back into a Bundle when the registry saves. The two extension functions are shortcuts for
 * registry owners; the second uses "STATE_KEEPER_STATE" as the registry key as well as the bundle
 * key.
 */
package app.state3

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.arkivanov.essenty.statekeeper.getSerializableContainer
import com.arkivanov.essenty.statekeeper.putSerializableContainer

/**
 * Создаёт хранитель состояния: восстанавливает сохранённое состояние из [savedStateRegistry]
 * по ключу [key] (если [discardSavedState] не задан) и регистрирует его сохранение.
 */
public fun rememberStateKeeper(
    savedStateRegistry: SavedStateRegistry,
    key: String,
    discardSavedState: Boolean,
    isSavingAllowed: () -> Boolean
): StateHolder {
    // The registry hands out the restored bundle once per key. With discardSavedState true, the
    // container is still consumed but then dropped, so the holder starts empty.
    val savedState = savedStateRegistry
        .consumeRestoredStateForKey(key)
        ?.getSerializableContainer("STATE_KEEPER_STATE")
        .takeIf { !discardSavedState }

    val stateHolder = createDefault(savedState)

    savedStateRegistry.registerSavedStateProvider(key) { createSavedBundle(isSavingAllowed, stateHolder) }
    return stateHolder
}

private fun createSavedBundle(
    isSavingAllowed: () -> Boolean,
    stateHolder: SavableStateHolder
): Bundle = Bundle().apply {
    // When saving is not allowed, the provider returns an empty Bundle, so the next restore finds
    // no container.
    if (isSavingAllowed()) putSerializableContainer("STATE_KEEPER_STATE", stateHolder.getState())
}


public fun SavedStateRegistryOwner.stateKeeperForKey(
    key: String,
    discardSavedState: Boolean,
    isSavingAllowed: () -> Boolean
): StateHolder {
    return rememberStateKeeper(
        savedStateRegistry = savedStateRegistry,
        key = key,
        discardSavedState = discardSavedState,
        isSavingAllowed = isSavingAllowed
    )
}

public fun SavedStateRegistryOwner.stateKeeper(
    discardSavedState: Boolean = false,
    isSavingAllowed: () -> Boolean = { true }
): StateHolder = stateKeeperForKey(
    key = "STATE_KEEPER_STATE",
    discardSavedState = discardSavedState,
    isSavingAllowed = isSavingAllowed
)
