/*
 * Gives do-nothing defaults for five base gesture callbacks, the boolean ones returning false so
 * nothing is consumed; onLongPress and the three tap callbacks stay abstract for subclasses to
 * implement.
 */
package app.gesture;

import android.view.MotionEvent;

public abstract class SimpleGestureListener implements ExtendedGestureListener {

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
        //skip
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }
}
