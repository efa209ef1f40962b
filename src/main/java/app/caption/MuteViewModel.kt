/*
 * Keeps the muted state in the SavedStateHandle under one key, which both the isMuted property and
 * the muteStateChanges stream use, so the stream covers the same saved entry the property writes;
 * both default to false.
 */
package app.caption

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateObservable
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable

class MuteViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val IS_MUTED = "is_muted"
    }

    private val mutedDelegate = savedStateHandle.savedStateProperty<Boolean>(IS_MUTED, false)
    private val muteStateChangesDelegate =
        savedStateHandle.savedStateObservable<Boolean>(IS_MUTED, false)
    var isMuted: Boolean by mutedDelegate

    val muteStateChanges: Observable<Boolean>
            by muteStateChangesDelegate
}
