/*
 * Adds the three tap callbacks ExtendedGestureDetector calls: confirmed single tap, double tap,
 * and a third tap as onDoubleTapEvent.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public interface ExtendedGestureListener extends GestureDetector.OnGestureListener {
    boolean onDoubleTapEvent(MotionEvent motionEvent);

    boolean onDoubleTap(MotionEvent motionEvent);

    boolean onSingleTapConfirmed(MotionEvent motionEvent);
}
