package chat.adapter

import android.view.MotionEvent
import io.reactivex.rxjava3.functions.Predicate

/**
 * Lets the touches of a message row through to its layers until a gesture is cancelled (the
 * long press that opened the context menu): the rest of that gesture is dropped, so the row does
 * not also take it as a tap, and the next ACTION_DOWN starts passing events again.
 */
class TouchEventFilter : Predicate<MotionEvent> {

    private var cancelled = false

    override fun test(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> cancelled = false
            MotionEvent.ACTION_CANCEL -> {
                if (cancelled) return false
                cancelled = true
                return true
            }
            else -> if (cancelled) return false
        }
        return true
    }
}
