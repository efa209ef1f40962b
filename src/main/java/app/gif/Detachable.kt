package app.gif

/**
 * Represents a component that can be detached.
 */
interface Detachable {

    /**
     * Detaches the component.
     */
    fun detach()
}
