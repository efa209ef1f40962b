package app.state3

import com.arkivanov.essenty.statekeeper.b_2
import com.arkivanov.essenty.statekeeper.c_2

/**
 * savedState is null when nothing was saved or discardSavedState was set.
 */
public fun createDefault(
    savedState: c_2?
): SavableStateHolder = b_2(savedState)
