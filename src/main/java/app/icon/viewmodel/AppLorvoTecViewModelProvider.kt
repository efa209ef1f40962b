/*
 * Gets a LastActionViewModel held in the activity's ViewModelStore, built through a saved-state
 * factory so that it receives a SavedStateHandle. ViewModelProvider returns the stored instance
 * when the store already holds one.
 */
package app.icon.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelHelper

class AppLorvoTecViewModelProvider {

    /**
     * Given to the factory as its creation lambda, which supplies the SavedStateHandle.
     */
    private fun createViewModel(
        savedStateHandle: SavedStateHandle,
    ): LastActionViewModel {
        return LastActionViewModel(
            savedStateHandle = savedStateHandle
        )
    }

    fun getViewModel(activity: FragmentActivity): LastActionViewModel {
        val viewModelStoreOwner = activity
        return ViewModelProvider(
            viewModelStoreOwner,
            ViewModelHelper.SavedProviderBaseFactory(activity, null) { savedStateHandle ->
                this.createViewModel(savedStateHandle)
            }
        ).get(LastActionViewModel::class.java)
    }
}
