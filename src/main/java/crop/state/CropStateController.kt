package crop.state

import kotlinx.coroutines.flow.StateFlow

/**
 * Controller for the current state of the crop flow, see [CropState]
 */
interface CropStateController {

    /**
     * Sets the current [CropState] to the specified state
     */
    fun setState(state: CropState)

    /**
     * Resets the current [CropState] to its default
     */
    fun reset()

    /**
     * Observable holder of the current [CropState]
     */
    val stateFlow: StateFlow<CropState>
}
