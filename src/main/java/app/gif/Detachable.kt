package app.gif

/**
 * Represents a component that can be detached.
 */
fun interface Detachable {

    /**
     * Detaches the component.
     */
    fun detach()
}
