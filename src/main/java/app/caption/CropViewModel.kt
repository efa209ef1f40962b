/*
 * Keeps crop state in the SavedStateHandle: a crop-mode flag, paired with an Observable on the
 * same key, and the last crop value.
 */
package app.caption

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateObservable
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.studio.editing.viewmodel.ZendeRio

class CropViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private companion object {
        private const val CROP_MODE = "is_in_crop_mode"
        private const val CROP = "crop"
    }

    private val inCropModeDelegate =
        savedStateHandle.savedStateProperty<Boolean>(CROP_MODE, false)
    private val cropModeChangesDelegate =
        savedStateHandle.savedStateObservable<Boolean>(CROP_MODE, false)
    var isInCropMode: Boolean by inCropModeDelegate
    val cropModeChanges: Observable<Boolean> by cropModeChangesDelegate

    /**
     * Null by default; unlike the mode flag, crop has no change stream, so callers read the
     * property directly.
     */
    private val cropDelegate =
        savedStateHandle.savedStateProperty<ZendeRio?>(CROP, null)
    var crop: ZendeRio? by cropDelegate
}
