/*
 * Keeps retained instances in a map under arbitrary keys and calls onDestroy on each one once the
 * registry is destroyed. An instance registered after destruction is destroyed at once, so none
 * outlives the registry.
 */
package viewmodel.retained

/**
 * Default implementation, which allows registering multiple [RetainedInstance] objects.
 *
 * @see InstanceRegistry
 */
internal class DefaultRegistry : DestroyableRegistry {

    private val instances = HashMap<Any, InstanceRegistry.RetainedInstance>()
    private var destroyed: Boolean = false

    override fun register(key: Any, instance: InstanceRegistry.RetainedInstance) {
        check(!instances.containsKey(key)) {
            "Another instance is already associated with the key: $key"
        }
        instances[key] = instance
        if (destroyed) {
            instance.onDestroy()
        }
    }

    override fun destroy() {
        if (!destroyed) {
            destroyed = true
            // Iterating over a copy means an onDestroy that registers into this registry cannot
            // change the collection while it is being walked.
            instances.values.toList().forEach(InstanceRegistry.RetainedInstance::onDestroy)
        }
    }

    override fun get(key: Any): InstanceRegistry.RetainedInstance? {
        return instances[key]
    }
}
