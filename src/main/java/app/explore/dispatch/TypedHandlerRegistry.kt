package app.explore.dispatch

import app.callbacks.DataListener
import explore.elements.ElementFactory
import javax.inject.Provider

/**
 * [ElementFactory] backed by a map of element types [String] to element providers
 * [Provider]<[DataListener]>; returns null for an unknown type.
 */
class TypedHandlerRegistry(
    private val handlers: Map<String, Provider<DataListener>>
) : ElementFactory {
    /**
     * An unknown type returns null without calling any provider. A known type calls get() on every
     * lookup.
     */
    override fun findElement(type: String): DataListener? {
        return handlers[type]?.get()
    }
}
