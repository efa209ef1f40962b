package viewmodel.retained

import com.arkivanov.essenty.instancekeeper.InstanceKeeper

/**
 * The registry as Essenty's [InstanceKeeper], for the stores written against it (the app icon
 * changer's): each instance is kept as a retained one and destroyed with the registry.
 */
fun InstanceRegistry.asInstanceKeeper(): InstanceKeeper = RegistryInstanceKeeper(this)

private class RegistryInstanceKeeper(private val registry: InstanceRegistry) : InstanceKeeper {

    override fun get(key: Any): InstanceKeeper.Instance? = (registry.get(key) as? KeptInstance)?.instance

    override fun put(key: Any, instance: InstanceKeeper.Instance) = registry.register(key, KeptInstance(instance))

    /** A registry keeps its instances until it is destroyed itself. */
    override fun remove(key: Any): InstanceKeeper.Instance? =
        throw UnsupportedOperationException("InstanceRegistry cannot remove an instance")

    private class KeptInstance(val instance: InstanceKeeper.Instance) : InstanceRegistry.RetainedInstance {
        override fun onDestroy() = instance.onDestroy()
    }
}
