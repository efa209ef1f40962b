/*
 * Keeps the EvleLioDialogFragment sheet from being dragged while the fragment's controller is
 * active, and dismisses the fragment once the sheet is hidden.
 */
package mobi.garlavel.gallery_new.poll_popup.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EvleLioBottomSheetCallback(
    private val fragment: EvleLioDialogFragment,
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        //NOP
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when {
            // Setting STATE_EXPANDED as soon as a drag starts cancels the drag, so the sheet
            // cannot be swiped away while active.
            newState == BottomSheetBehavior.STATE_DRAGGING && fragment.controller.isActive() -> {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            newState == BottomSheetBehavior.STATE_HIDDEN -> {
                // dismissAllowingStateLoss avoids the exception a normal dismiss would throw if
                // the hide completes after the host's state was saved.
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
