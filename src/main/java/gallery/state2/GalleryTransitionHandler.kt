/*
 * Turns comment panel states into gallery freeze and unfreeze calls. Each IN_BETWEEN and OPEN
 * state runs the open action. CLOSED runs enough close actions to balance the open actions
 * counted, then clears the counters. Both actions can be swapped through the setters and default
 * to freeze and unfreeze.
 */
package gallery.state2

import javax.inject.Inject
import comments2.PanelStateListener
import comments2.PanelVisualState
import gallery.GalleryUxStateController

class GalleryTransitionHandler @Inject constructor(
    private val galleryUXStateController: GalleryUxStateController
) : PanelStateListener {

    /**
     * Set by OPEN and cleared only by CLOSED, so repeated OPEN states before closing are not
     * counted separately.
     */
    private var wasOpened: Boolean = false
    /**
     * Number of IN_BETWEEN states since the last CLOSED.
     */
    private var inBetweenCount: Int = 0
    private var onOpenAction: (GalleryUxStateController) -> Unit = { openGallery(it) }
    private var onClosedAction: (GalleryUxStateController) -> Unit = { closeGallery(it) }

    private fun openGallery(galleryState: GalleryUxStateController) = galleryState.freeze()

    private fun closeGallery(galleryState: GalleryUxStateController) = galleryState.unfreeze()

    override fun onStateChanged(lastState: PanelVisualState, newState: PanelVisualState) {
        val gallery = galleryUXStateController
        when (newState) {
            PanelVisualState.CLOSED -> {
                // Closing always runs one close action; the extra ones balance the remaining
                // open actions.
                onClosedAction(galleryUXStateController)
                // Example: two IN_BETWEEN states then OPEN gives three opens, and closing runs 1+2
                // = 3 closes.
                if (wasOpened) {
                    // Balance every open action made while the panel was in between
                    repeat(inBetweenCount) {
                        onClosedAction(gallery)
                    }
                } else {
                    // Example: two IN_BETWEEN states with no OPEN gives 1+1 = 2 closes. With a
                    // count of 0, repeat(-1) runs nothing, so one close runs.
                    repeat(inBetweenCount - 1) { onClosedAction(gallery) }
                }
                inBetweenCount = 0
                wasOpened = false
            }
            PanelVisualState.IN_BETWEEN -> {
                onOpenAction(galleryUXStateController)
                inBetweenCount++
            }
            PanelVisualState.OPEN -> {
                wasOpened = true
                onOpenAction(galleryUXStateController)
            }
            else -> {}
        }
    }

    /**
     * Counters are not reset, so a swap mid-cycle makes the new action balance opens made by the
     * old one.
     */
    fun setOnOpenAction(action: (GalleryUxStateController) -> Unit) {
        onOpenAction = action
    }

    fun setOnClosedAction(action: (GalleryUxStateController) -> Unit) {
        onClosedAction = action
    }
}
