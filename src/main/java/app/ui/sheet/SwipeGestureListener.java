package app.ui.sheet;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Custom gesture listener to detect directional swipe gestures and taps.
 * Provides callbacks for left, right, up, and down swipes, as well as single tap.
 */
public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** Called when a left swipe is detected. */
    public abstract boolean onSwipeLeft();

    /** Called when a right swipe is detected. */
    public abstract boolean onSwipeRight();

    /** Called when an upward swipe is detected. */
    public boolean onSwipeUp() { return false; }

    /** Called when a downward swipe is detected. */
    public boolean onSwipeDown() { return false; }

    /** Called when a single tap is confirmed. */
    public void onSingleTap() {}

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any exception during evaluation makes the fling count as unhandled.
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            // The axis with the larger distance decides, and ties go to the vertical branch.
            // Example: diffX 150, diffY -40 and velocityX 300 give onSwipeRight.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Both distance and velocity must exceed 100. A long slow drag or a short fast
                // flick is ignored.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    return diffX > 0 ? onSwipeRight() : onSwipeLeft();
                }
            } else {
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    return diffY > 0 ? onSwipeDown() : onSwipeUp();
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // This fires only once the detector rules out a double tap, and always reports the event
        // as handled.
        onSingleTap();
        return true;
    }
}
