/*
 * A text view that recovers from a touch dispatch that throws: it drops the selection of spannable
 * text and dispatches the same event a second time.
 */
package mobi.garlavel.messenger.ui.common

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class MessengerTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    /**
     * If dispatching fails, clears the text selection and dispatches the event again.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(event)
        } catch (t: Throwable) {
            val text = text
            if (text is Spannable) {
                Selection.removeSelection(text)
            }
            // The retry has no guard, so a second exception reaches the caller; text that is not
            // Spannable is retried unchanged.
            super.dispatchTouchEvent(event)
        }
    }
}
