/*
 * Keeps caption editor state in the SavedStateHandle: whether caption mode is on, the current
 * caption and an editable caption. Each value gets a read-write property delegate and an
 * Observable delegate built on the same key with the same default, so the property and its change
 * stream refer to one saved entry.
 */
package app.caption

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateObservable
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.studio.editing.viewmodel.StudioCaption

class CaptionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private companion object {
        private const val IS_IN_CAPTION_EDITOR = "is_in_caption_mode"
        private const val CURRENT_CAPTION = "current_caption"
        private const val EDITABLE_CAPTION = "editable_caption"
    }

    private val inCaptionModeDelegate =
        savedStateHandle.savedStateProperty<Boolean>(IS_IN_CAPTION_EDITOR, false)
    private val captionModeChangesDelegate =
        savedStateHandle.savedStateObservable<Boolean>(IS_IN_CAPTION_EDITOR, false)
    var isInCaptionMode: Boolean by inCaptionModeDelegate
    val captionModeChanges: Observable<Boolean> by captionModeChangesDelegate

    private val currentCaptionDelegate =
        savedStateHandle.savedStateProperty<StudioCaption>(CURRENT_CAPTION, StudioCaption())
    private val currentCaptionChangesDelegate =
        savedStateHandle.savedStateObservable<StudioCaption>(CURRENT_CAPTION, StudioCaption())
    var currentCaption: StudioCaption by currentCaptionDelegate
    val currentCaptionChanges: Observable<StudioCaption> by currentCaptionChangesDelegate

    /**
     * The default is whatever currentCaption holds when this model is built, so this declaration
     * must stay below currentCaptionDelegate, because property initializers run in order and
     * reading currentCaption earlier would hit an uninitialized delegate; later changes to
     * currentCaption do not alter this default.
     */
    private val editableCaptionDelegate =
        savedStateHandle.savedStateProperty<StudioCaption>(EDITABLE_CAPTION, currentCaption)
    private val editableCaptionChangesDelegate =
        savedStateHandle.savedStateObservable<StudioCaption>(EDITABLE_CAPTION, currentCaption)
    var editableCaption: StudioCaption by editableCaptionDelegate
    val editableCaptionChanges: Observable<StudioCaption> by editableCaptionChangesDelegate
}
