/*
 * Provides ViewModelProvider factories that build a ViewModel from a lambda. One factory takes no
 * saved state. The other gets a SavedStateHandle from AbstractSavedStateViewModelFactory, which
 * ties it to the owner's saved-state registry and seeds it from the defaults bundle.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner

object ViewModelHelper {
    /**
     * create ignores modelClass and returns whatever the provider builds. The provider must return
     * the requested ViewModel type, or the caller fails with a ClassCastException when it uses the
     * result.
     */
    class ProviderBaseFactory<T>(private val provider: () -> T) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
            return provider() as VM
        }
    }

    class SavedProviderBaseFactory<T>(
        owner: SavedStateRegistryOwner,
        defaults: Bundle?,
        private val provider: (SavedStateHandle) -> T
    ) : AbstractSavedStateViewModelFactory(owner, defaults) {
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(key: String, modelClass: Class<VM>, handle: SavedStateHandle): VM {
            return provider(handle) as VM
        }
    }
}
