package chat.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Turns the long presses a message row's gesture detector sees into a stream, so the context menu
 * presenter can open its menu and cancel the press for the layers below on the same signal.
 */
class LongPressGestureListener : GestureDetector.SimpleOnGestureListener() {

    private val longPresses = PublishSubject.create<MotionEvent>()

    val clicks: Observable<MotionEvent> = longPresses

    override fun onLongPress(e: MotionEvent) {
        longPresses.onNext(e)
    }
}
