/*
 * Shows either a dot or a text counter for a badge. Hiding wins over everything, dot mode comes
 * next, and an empty or null counter hides the chosen view.
 */
package badge

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible

class CounterBadgeBinder {

    fun bindCounter(
        counterView: TextView,
        dotView: ImageView,
        counter: String?,
        isNeedShowDotCounter: Boolean,
        isNeedHideCounters: Boolean
    ) {
        val isCounterEmpty = counter.isNullOrEmpty()

        if (isNeedHideCounters) {
            dotView.isVisible = false
            counterView.isVisible = false
            return
        }

        if (isNeedShowDotCounter) {
            // In dot mode the dot appears only for a non-empty counter, so a counter of "" hides
            // both views.
            dotView.isVisible = !isCounterEmpty
            counterView.isVisible = false
            return
        }

        dotView.isVisible = false
        counterView.isVisible = !isCounterEmpty
        // The text is set even when it is null or empty, and the view is hidden then.
        counterView.text = counter
    }
}
