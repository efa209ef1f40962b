/*
 * A StateHolder that can also return its state as a SerializableContainer.
 */
package app.state3

import com.arkivanov.essenty.statekeeper.SerializableContainer

public interface SavableStateHolder : StateHolder {
    public fun getState(): SerializableContainer
}
