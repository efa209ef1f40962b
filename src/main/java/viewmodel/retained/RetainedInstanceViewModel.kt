package viewmodel.retained

import androidx.lifecycle.ViewModel

/**
 * Internal [ViewModel] to support retaining objects over configuration changes.
 */
internal class RetainedInstanceViewModel : ViewModel() {

    var registry: DestroyableRegistry = createRegistry()
        private set

    /**
     * The store is cleared for good, so every retained object gets onDestroy.
     */
    override fun onCleared() {
        registry.destroy()
    }

    /**
     * Destroys all the objects which are currently in the registry and creates a new one.
     *
     * Objects will be notified about their destruction via [InstanceRegistry.RetainedInstance.onDestroy].
     */
    fun reset() {
        // Destroy before replacing; otherwise the old instances would never receive onDestroy.
        registry.destroy()
        registry = createRegistry()
    }
}
