package viewmodel.retained

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gets or creates a new [InstanceRegistry] which would survive configuration changes.
 */
fun retainInstance(viewModelStore: ViewModelStore, discardRetainedInstances: Boolean): InstanceRegistry {
    // The factory only ever builds RetainedInstanceViewModel and is called only when the store
    // holds none yet.
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RetainedInstanceViewModel() as T
        }
    }
    val viewModel = ViewModelProvider(viewModelStore, factory).get(RetainedInstanceViewModel::class.java)
    // Reset destroys everything registered so far and installs a fresh registry, so the returned
    // registry is empty.
    if (discardRetainedInstances) {
        viewModel.reset()
    }
    return viewModel.registry
}

/**
 * Gets or creates a new [InstanceRegistry] which would survive configuration changes.
 */
fun ViewModelStoreOwner.retainInstanceOwner(discardRetainedInstances: Boolean = false): InstanceRegistry {
    return retainInstance(viewModelStore, discardRetainedInstances)
}
