/*
 * Plays haptic feedback through the RecyclerView that was last set; while none is set, every call
 * does nothing.
 */
package app.gallery

import javax.inject.Inject
import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.RecyclerView

class HapticFeedbackPerformer @Inject constructor() {

    private var recyclerView: RecyclerView? = null

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun performDefaultHaptic() {
        // FLAG_IGNORE_VIEW_SETTING plays the long-press feedback even when haptic feedback is
        // turned off on the view.
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
    }

    fun performHapticFeedback(feedbackConstant: Int, flag: Int) {
        recyclerView?.performHapticFeedback(feedbackConstant, flag)
    }
}
