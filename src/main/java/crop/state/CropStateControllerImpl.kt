package crop.state

import kotlinx.coroutines.flow.MutableStateFlow as c0_2
import kotlinx.coroutines.flow.StateFlow as q0_2

class CropStateControllerImpl : CropStateController {

    /**
     * Starts at DefaultCropState, the same value reset restores.
     */
    private val state: c0_2<CropState> =
        c0_2(CropState.DefaultCropState)

    /**
     * Exposes the holder that setState writes, so readers see every update.
     */
    override val stateFlow: q0_2<CropState>
        get() = state

    override fun setState(state: CropState) {
        this.state.value = state
    }

    override fun reset() {
        state.value = CropState.DefaultCropState
    }
}
