/*
 * Stores lastAction through the SavedStateHandle under the key "last_action", with None passed as
 * the default.
 */
package app.icon.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateProperty
import mobi.garlavel.common.viewmodel.LastAction
import mobi.garlavel.common.viewmodel.None

class LastActionViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    var lastAction: LastAction by savedStateHandle.savedStateProperty("last_action", None)

    private companion object {
    }
}
