package crop.state

import s60.c0_2
import s60.q0_2
import s60.s0_2

class CropStateControllerImpl : CropStateController {

    /**
     * Starts at DefaultCropState, the same value reset restores.
     */
    private val state: c0_2<CropState> =
        s0_2.a(CropState.DefaultCropState)

    /**
     * Exposes the holder that setState writes, so readers see every update.
     */
    override val stateFlow: q0_2<CropState>
        get() = state

    override fun setState(state: CropState) {
        this.state.d(state)
    }

    override fun reset() {
        state.d(CropState.DefaultCropState)
    }
}
