package crop.state

/**
 * State of the crop flow.
 */
sealed class CropState {

    /**
     * Default state of the crop flow, see [CropState]
     */
    data object DefaultCropState : CropState()

    /**
     * State indicating that cropping is ready
     */
    data object ReadyToCropState : CropState()

}
