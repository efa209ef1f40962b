package viewmodel.retained

/**
 * A registry to store objects which needs to live together with the [androidx.lifecycle.ViewModelStore].
 *
 * @see RetainedInstance
 */
interface InstanceRegistry {

    /** Any object registered has to implement [RetainedInstance] to handle its destruction. */
    interface RetainedInstance {
        /**
         * Called when the owning registry is destroyed, or right away when registered into one
         * that already was.
         */
        fun onDestroy()
    }

    /**
     * Registers a [RetainedInstance] for the given key.
     *
     * Only objects which are implementing [RetainedInstance] are supported.
     *
     * @throws IllegalStateException if another [RetainedInstance] already associated with the given key.
     */
    fun register(key: Any, instance: RetainedInstance)

    /**
     * Returns a [RetainedInstance] associated with the given [key] or `null` if there is no such one.
     */
    fun get(key: Any): RetainedInstance?
}
