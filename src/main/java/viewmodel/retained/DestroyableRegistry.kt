package viewmodel.retained

/**
 * Internal interface to express ability to handle destruction.
 */
internal interface DestroyableRegistry : InstanceRegistry {
    /**
     * Notifies all registered instances; DefaultRegistry ignores calls after the first.
     */
    fun destroy()
}
