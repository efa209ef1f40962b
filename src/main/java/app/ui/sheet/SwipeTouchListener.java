package app.ui.sheet;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Provides a simple way to listen for swipe and tap gestures on a {@link View}.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {

    // Gesture detector that forwards events to our internal listener.
    private final GestureDetector detector;

    /**
     * Every callback forwards to the overridable method of the same name on the enclosing
     * listener.
     */
    private final SwipeGestureListener gestureListener = new SwipeGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Always consume the initial touch so subsequent events are delivered.
            return true;
        }

        @Override
        public boolean onSwipeDown() {
            return SwipeTouchListener.this.onSwipeDown();
        }

        @Override
        public boolean onSwipeLeft() {
            return SwipeTouchListener.this.onSwipeLeft();
        }

        @Override
        public boolean onSwipeRight() {
            return SwipeTouchListener.this.onSwipeRight();
        }

        @Override
        public boolean onSwipeUp() {
            return SwipeTouchListener.this.onSwipeUp();
        }

        @Override
        public void onSingleTap() {
            SwipeTouchListener.this.onSingleTap();
        }
    };

    /**
     * Field initializers run before the constructor body, so gestureListener is already set when
     * the detector is built.
     */
    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned as is; onDown returning true keeps the rest of the
        // gesture coming here.
        return detector.onTouchEvent(event);
    }

    /**
     * The defaults return false, meaning not handled. Subclasses override only the directions they
     * need.
     */
    public boolean onSwipeDown() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }

    public void onSingleTap() {

    }
}
