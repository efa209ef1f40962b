/*
 * Turns MotionEvents into taps, double taps, long presses, scrolls and flings for a
 * GestureDetector.OnGestureListener, and into confirmed-tap callbacks for an optional
 * ExtendedGestureListener. onTouchEvent updates shared state (tap count, focus point, saved
 * events, velocity tracker) and posts timed SHOW_PRESS, LONG_PRESS and TAP messages on a
 * WeakHandler, which handlerCallback answers once attachCallbacks has installed it. mTapState
 * counts downs inside the double-tap window, and TAP reports the count reached when that window
 * closes.
 */
package app.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.VelocityTrackerCompat;

import handler.WeakHandler;

public class ExtendedGestureDetector {

    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    // Handler message codes
    private static final int SHOW_PRESS = 1;
    private static final int LONG_PRESS = 2;
    private static final int TAP = 3;

    /**
     * TAP comes due DOUBLE_TAP_TIMEOUT after the latest down unless a newer down has removed it.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS:
                    mListener.onShowPress(mCurrentDownEvent);
                    break;

                case LONG_PRESS:
                    handleLongPress();
                    break;

                case TAP:
                    if (mDoubleTapListener != null) {
                        // A single tap is deferred to the release if the finger is still down.
                        if (mTapState == 1) {
                            dispatchSingleTapConfirmed(mCurrentDownEvent);
                        } else if (mTapState == 2) {
                            dispatchDoubleTapUp(mCurrentDownEvent);

                            // The finger is still down, so the coming UP is swallowed rather than
                            // also firing onSingleTapUp, and moves until then return true.
                            if (mStillDown) {
                                mIgnoreNextUpEvent = true;
                            }

                        } else if (mTapState == 3) {
                            dispatchDoubleTapTouch(mCurrentDownEvent);

                            if (mStillDown) {
                                mIgnoreNextUpEvent = true;
                            }
                        }
                    }
                    break;

                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
            return true;
        }
    };

    /**
     * Squared so it can be compared with squared distances; a 100 px slop gives 10000.
     */
    private int mDoubleTapSlopSquare;

    private int touchSlopSquare;

    private final GestureDetector.OnGestureListener mListener;
    /**
     * While null, ACTION_DOWN does no tap counting and posts no TAP message.
     */
    private ExtendedGestureListener mDoubleTapListener;

    private final WeakHandler mHandler;
    private VelocityTracker mVelocityTracker;

    private boolean mIsLongpressEnabled;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;
    /**
     * downFocus is the scroll reference and moves after each scroll; lastFocus is set only at down
     * and pointer changes, so the tap-region test measures from there.
     */
    private float downFocusX;
    private float downFocusY;
    private float lastFocusX;
    private float lastFocusY;

    /**
     * Both are set on each ACTION_DOWN and cleared by resetTapState; the next down reads the
     * bigger-region flag to decide a double tap.
     */
    private boolean mAlwaysInTapRegion;
    private boolean mAlwaysInBiggerTapRegion;
    private int mTapState;
    private boolean mInLongPress;
    private boolean mStillDown;
    /**
     * Set when a single tap is confirmed while the pointer is still down; the confirmation is then
     * dispatched on the following {@link MotionEvent#ACTION_UP} event.
     */
    private boolean mDeferConfirmSingleTap;
    /**
     * Cleared by the next UP, which it consumes.
     */
    private boolean mIgnoreNextUpEvent;

    /**
     * Copies made with MotionEvent.obtain; the current down becomes the previous down on the next
     * down, and replaced previous events are recycled.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mPreviousDownEvent;


    /**
     * A listener that also implements ExtendedGestureListener gets the tap callbacks too; init
     * throws for a null context or listener.
     */
    public ExtendedGestureDetector(Context context, final GestureDetector.OnGestureListener listener) {
        mHandler = new WeakHandler();
        mListener = listener;

        if (listener instanceof ExtendedGestureListener) {
            setOnDoubleTapListener((ExtendedGestureListener) listener);
        }

        init(context);
    }

    /**
     * Reads the touch slops and fling velocities from the view configuration
     *
     * @param context Current context
     */
    private void init(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        if (mListener == null) {
            throw new IllegalArgumentException("OnGestureListener must not be null");
        }
        mIsLongpressEnabled = true;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Cancels all pending messages and resets the tap state
     */
    private void resetTapState() {
        // Also drops pending SHOW_PRESS and LONG_PRESS, so a scroll, a second pointer or a
        // dispatched tap cancels a pending long press too.
        cancelPendingTaps();
        mHandler.removeMessages(TAP);
        mTapState = 0;
        // With mAlwaysInTapRegion false, the rest of the gesture takes the scroll and fling paths.
        mIgnoreNextUpEvent = mAlwaysInTapRegion = mAlwaysInBiggerTapRegion = mDeferConfirmSingleTap
                = false;

        if (mInLongPress) {
            mInLongPress = false;
        }
    }

    /**
     * Recycles the velocity tracker and resets the tap state
     */
    private void resetVelocityTracker() {
        // Expects a non-null tracker; ACTION_CANCEL, its only caller, has obtained one by then.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mStillDown = false;
        resetTapState();
    }

    /**
     * Cancels pending show press and long press messages
     */
    private void cancelPendingTaps() {
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(LONG_PRESS);
    }

    /**
     * Checks whether the second down event is close enough in time and position to the previous
     * tap to count as a double tap
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        // Read before ACTION_DOWN sets it true again, so it tells whether the previous tap stayed
        // within the touch slop.
        if (!mAlwaysInBiggerTapRegion) {
            return false;
        }

        // Measured from the first release to the second press.
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        // Positions are cut to int before subtracting; with a square of 10000, downs 60 px apart
        // in x and 80 in y give 3600 + 6400 = 10000, which is not less, so no double tap.
        final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare;
    }

    private void startDoubleTapState() {
        resetTapState();
        mTapState = 1;
    }

    /**
     * Dispatches onDoubleTap event
     */
    private void dispatchDoubleTapUp(MotionEvent event) {
        // State is cleared before the listener runs, so it sees no open tap sequence.
        resetTapState();
        mDoubleTapListener.onDoubleTap(event);
    }

    private void dispatchSingleTapConfirmed(MotionEvent event) {
        // While the finger is down the confirmation is only flagged, and ACTION_UP delivers it if
        // the touch stayed a tap.
        if (!mStillDown) {
            resetTapState();
            mDoubleTapListener.onSingleTapConfirmed(event);
        } else {
            mDeferConfirmSingleTap = true;
        }
    }

    /**
     * Dispatches onDoubleTapEvent event
     *
     * @param event Touch event
     */
    private void dispatchDoubleTapTouch(MotionEvent event) {
        resetTapState();
        mDoubleTapListener.onDoubleTapEvent(event);
    }

    private void handleLongPress() {
        // No single or double tap is reported for a sequence that became a long press.
        mHandler.removeMessages(TAP);
        mDeferConfirmSingleTap = false;
        mInLongPress = true;
        mListener.onLongPress(mCurrentDownEvent);

    }

    public void attachCallbacks() {
        mHandler.setCallback(handlerCallback);
    }

    public void detachCallbacks() {
        mHandler.setCallback(null);
    }

    /**
     * Handles a touch event and dispatches the recognized gestures to the listeners
     *
     * @param event Motion event
     * @return whether the event was consumed
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int maskedAction = action & MotionEvent.ACTION_MASK;

        // The focus is the mean of all pointers, leaving out one that is lifting; with pointers at
        // x 100 and 300 and index 1 going up, the focus x is 100 / 1 = 100.
        final boolean pointerUp =
                maskedAction == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        float sumX = 0, sumY = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        boolean handled = false;

        switch (maskedAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets the scroll reference and ends any tap sequence, so
                // multi-finger touches are not counted as taps.
                downFocusX = lastFocusX = focusX;
                downFocusY = lastFocusY = focusY;
                resetTapState();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                downFocusX = lastFocusX = focusX;
                downFocusY = lastFocusY = focusY;

                // Check the dot product of current velocities.
                // If the pointer that left was opposing another velocity vector, clear.
                mVelocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                // If a remaining pointer moves against the lifted one (negative velocity dot
                // product), the tracker is cleared so no fling comes from mixed motion.
                final int upIndex = event.getActionIndex();
                final int id1 = event.getPointerId(upIndex);
                final float x1 = VelocityTrackerCompat.getXVelocity(mVelocityTracker, id1);
                final float y1 = VelocityTrackerCompat.getYVelocity(mVelocityTracker, id1);
                for (int i = 0; i < count; i++) {
                    if (i == upIndex) continue;

                    final int id2 = event.getPointerId(i);
                    final float x = x1 * VelocityTrackerCompat.getXVelocity(mVelocityTracker, id2);
                    final float y = y1 * VelocityTrackerCompat.getYVelocity(mVelocityTracker, id2);

                    final float dot = x + y;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mStillDown = true;
                mDeferConfirmSingleTap = false;
                if (mDoubleTapListener != null) {
                    // Counted before the checks, so 2 here means the second down of a sequence.
                    mTapState++;
                    boolean hadTapMessage = mHandler.hasMessages(TAP);
                    if (hadTapMessage) mHandler.removeMessages(TAP);

                    // A count above 1 with no pending TAP, or a needed saved event missing, means
                    // the window ended or TAP already fired, so counting restarts at 1.
                    if ((mTapState > 1) && (!hadTapMessage || mCurrentDownEvent == null
                            || mPreviousUpEvent == null)) {
                        // The previous tap has expired, start counting taps again
                        startDoubleTapState();
                        mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);

                    } else if ((mTapState > 1) && !isConsideredDoubleTap(mCurrentDownEvent,
                            mPreviousUpEvent, event)) {
                        // Too late or too far, so the old sequence is flushed first: after the
                        // increment 3 means two taps (onDoubleTap), 4 means three
                        // (onDoubleTapEvent), and otherwise one tap is confirmed at once.
                        if (hadTapMessage) {
                            if (mTapState == 3) {
                                dispatchDoubleTapUp(mCurrentDownEvent);
                            } else if (mTapState == 4) {
                                dispatchDoubleTapTouch(mCurrentDownEvent);
                            } else {
                                resetTapState();
                                mDoubleTapListener.onSingleTapConfirmed(mCurrentDownEvent);
                            }
                        }
                        startDoubleTapState();
                        mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                    } else {
                        // A first down, or a close enough later one, keeps the count and restarts
                        // the window: a first down goes 0 to 1, a quick near second down goes to
                        // 2, and TAP then reports a double tap.
                        mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                    }
                }

                downFocusX = lastFocusX = focusX;
                downFocusY = lastFocusY = focusY;

                if (mPreviousDownEvent != null) {
                    mPreviousDownEvent.recycle();
                }
                mPreviousDownEvent = mCurrentDownEvent;
                mCurrentDownEvent = MotionEvent.obtain(event);

                mAlwaysInTapRegion = true;
                mAlwaysInBiggerTapRegion = true;
                mInLongPress = false;

                // Absolute times from the down time: show press after TAP_TIMEOUT, long press
                // after TAP_TIMEOUT plus LONG_PRESS_TIMEOUT.
                if (mIsLongpressEnabled) {
                    mHandler.removeMessages(LONG_PRESS);
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS,
                            mCurrentDownEvent.getDownTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
                }
                mHandler.sendEmptyMessageAtTime(SHOW_PRESS,
                        mCurrentDownEvent.getDownTime() + TAP_TIMEOUT);
                handled |= mListener.onDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mInLongPress) {
                    return false;
                }
                // Distance is reference minus current, so moving right or down gives negative
                // values.
                final float scrollX = downFocusX - focusX;
                final float scrollY = downFocusY - focusY;
                if (mIgnoreNextUpEvent) {
                    return true;
                }

                if (mAlwaysInTapRegion) {
                    // Cut to int and squared: with slop 8 (square 64), a move of 6, 6 gives 72 and
                    // scrolls, while 5, 5 gives 50 and stays a tap.
                    final int deltaX = (int) (focusX - lastFocusX);
                    final int deltaY = (int) (focusY - lastFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > touchSlopSquare) {
                        // The first scroll covers the whole distance from the down point;
                        // resetTapState then ends the tap and long press.
                        handled = mListener.onScroll(mCurrentDownEvent, event, scrollX, scrollY);
                        downFocusX = focusX;
                        downFocusY = focusY;
                        resetTapState();
                    }

                    if (distance > touchSlopSquare) {
                        mAlwaysInBiggerTapRegion = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    handled = mListener.onScroll(mCurrentDownEvent, event, scrollX, scrollY);
                    downFocusX = focusX;
                    downFocusY = focusY;
                    resetTapState();
                }
                break;

            case MotionEvent.ACTION_UP:
                mStillDown = false;
                MotionEvent currentUpEvent = MotionEvent.obtain(event);

                cancelPendingTaps();

                if (mIgnoreNextUpEvent) {
                    mIgnoreNextUpEvent = false;
                    handled = true;
                } else if (mInLongPress) {
                    mHandler.removeMessages(TAP);
                    mInLongPress = false;
                } else if (mAlwaysInTapRegion) {
                    handled = mListener.onSingleTapUp(event);

                    // A tap confirmed while the finger was down is delivered now.
                    if (mDeferConfirmSingleTap && mDoubleTapListener != null) {
                        dispatchSingleTapConfirmed(event);
                    }
                } else {
                    // A fling must travel the minimum tap distance
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity of the first pointer in px per second, capped at the maximum fling
                    // velocity.
                    final int pointerId = event.getPointerId(0);
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    final float velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker, pointerId);
                    final float velocityX = VelocityTrackerCompat.getXVelocity(velocityTracker, pointerId);

                    // Either axis above the minimum makes a fling; otherwise the release reports
                    // nothing.
                    if ((Math.abs(velocityY) > minimumFlingVelocity)
                            || (Math.abs(velocityX) > minimumFlingVelocity)) {
                        handled = mListener.onFling(mCurrentDownEvent, event, velocityX, velocityY);
                    }
                }
                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();
                }
                // Hold the event we obtained above - listeners may have changed the original.
                mPreviousUpEvent = currentUpEvent;
                if (mVelocityTracker != null) {
                    // This may have been cleared when we called out to the
                    // application above.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Cleared first so a flushed single tap is dispatched at once, not deferred.
                mStillDown = false;
                // A pending tap sequence is still reported on cancel, using the same numbering as
                // the TAP message.
                if (mDoubleTapListener != null && mHandler.hasMessages(TAP)) {
                    if (mTapState == 2) {
                        dispatchDoubleTapUp(event);
                    } else if (mTapState == 3) {
                        dispatchDoubleTapTouch(event);
                    } else if (mTapState == 1) {
                        dispatchSingleTapConfirmed(event);
                    }
                }
                // Drops the tracker and tap state; CANCEL always returns false.
                resetVelocityTracker();
                return false;
        }

        return handled;
    }

    /**
     * Applies from the next ACTION_DOWN; a long press already scheduled still fires.
     */
    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mIsLongpressEnabled = isLongpressEnabled;
    }

    public void setOnDoubleTapListener(ExtendedGestureListener onDoubleTapListener) {
        mDoubleTapListener = onDoubleTapListener;
    }

    /**
     * Takes the slop in px and squares it, so 10 becomes 100.
     */
    public void setTouchSlop(final int tSlop) {
        touchSlopSquare = tSlop * tSlop;
    }
}
