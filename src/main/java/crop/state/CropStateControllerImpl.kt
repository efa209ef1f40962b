/*
 * Holds the crop flow state in a MutableStateFlow that starts at the default state and is exposed
 * read-only. Setting a value equal to the current one emits nothing.
 */
package crop.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CropStateControllerImpl : CropStateController {

    private val state: MutableStateFlow<CropState> =
        MutableStateFlow(CropState.DefaultCropState)

    override val stateFlow: StateFlow<CropState>
        get() = state

    override fun setState(state: CropState) {
        this.state.value = state
    }

    override fun reset() {
        state.value = CropState.DefaultCropState
    }
}
