/*
 * Keeps the paused state in the SavedStateHandle under one key, which both the isPaused property
 * and the pausedStateChanges stream use, so the stream covers the same saved entry the property
 * writes; both default to false.
 */
package app.caption

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateObservable
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable

class PauseViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val IS_PAUSED = "is_paused"
    }

    private val pausedDelegate = savedStateHandle.savedStateProperty<Boolean>(IS_PAUSED, false)
    private val pausedStateChangesDelegate =
        savedStateHandle.savedStateObservable<Boolean>(IS_PAUSED, false)
    var isPaused: Boolean by pausedDelegate
    val pausedStateChanges: Observable<Boolean> by pausedStateChangesDelegate
}
