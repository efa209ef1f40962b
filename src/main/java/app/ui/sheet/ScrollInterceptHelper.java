package app.ui.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

/**
 * A helper class to manage motion event delegation between a gesture handler
 * and a target {@link ViewGroup}, typically a {@link RecyclerView}.
 *
 * <p>This class buffers {@link MotionEvent}s temporarily to decide whether horizontal dragging
 * should be claimed. Once a horizontal drag is determined, the buffered events are replayed
 * to the target and further events are forwarded as needed.</p>
 */
public class ScrollInterceptHelper {

    // Threshold to differentiate a tap from a drag
    private final int touchSlop;

    // Buffered touch events for detecting drag type
    private final List<MotionEvent> pendingEvents;

    // Track whether a drag has started
    private boolean isDragging;

    // Last recorded touch-down coordinates
    private float downX, downY;

    // Cached scroll capability of the target view
    private boolean childCanScroll = false;

    // Target to forward scroll/motion events to
    @Nullable
    private ViewGroup target;

    /**
     * Constructs the helper with context for touch configuration.
     *
     * @param context Context used to read the touch slop
     */
    public ScrollInterceptHelper(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Events are only appended, iterated and cleared, so a linked list is enough.
        pendingEvents = new LinkedList<>();
    }

    /**
     * Resets the drag state and clears buffered touch events.
     */
    private void resetState() {
        isDragging = false;
        // Buffered events are copies owned by this helper and must be recycled before they are
        // dropped.
        for (MotionEvent e : pendingEvents) {
            e.recycle();
        }
        pendingEvents.clear();
    }

    /**
     * Determines whether the current movement qualifies as a horizontal drag.
     *
     * @param dx Horizontal displacement from initial touch
     * @param dy Vertical displacement from initial touch
     * @return True if movement should be treated as a horizontal swipe
     */
    private boolean isHorizontalDrag(float dx, float dy) {
        // Horizontal drags are claimed only when the target cannot scroll vertically. dx must beat
        // both dy and the slop strictly. With slop 8: dx 10 and dy 4 qualify, but dx 8 does not.
        return !childCanScroll &&
                dx > dy && dx > touchSlop;
    }

    /**
     * Re-dispatches all buffered touch events to the target in the order received.
     * Called when a horizontal drag is detected.
     */
    private void replayPending() {
        // Callers have already checked that target is non-null. Each copy is recycled right after
        // dispatch, in the order it arrived.
        for (MotionEvent e : pendingEvents) {
            // Re-dispatch to the target
            target.onTouchEvent(e);
            e.recycle();
        }
        pendingEvents.clear();
    }

    /**
     * Buffers the given {@link MotionEvent} for deferred dispatch.
     *
     * @param ev Event to store
     */
    private void bufferEvent(MotionEvent ev) {
        // The system may reuse ev after dispatch, so a copy is stored instead.
        pendingEvents.add(MotionEvent.obtain(ev));
    }

    /**
     * Determines whether touch events should be intercepted.
     *
     * @param ev Touch event
     * @return True to intercept the event, false to let the child try handling
     */
    public boolean onInterceptTouch(MotionEvent ev) {
        // With no target nothing is buffered and the child always gets the gesture.
        if (target == null) {
            return false;
        }

        int action = ev.getActionMasked();
        // The event is buffered before the switch, so a MOVE that triggers the drag is part of the
        // replay. An UP or CANCEL is buffered only to be recycled by resetState.
        bufferEvent(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);

                if (isHorizontalDrag(dx, dy)) {
                    isDragging = true;
                    // The replay includes the current MOVE, so the target sees the whole gesture
                    // from its DOWN.
                    replayPending();
                    return true; // Intercept this gesture
                }

                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                return false;
        }
        return false;
    }

    /**
     * Processes touch events.
     * Buffers or forwards events depending on whether a horizontal drag has started.
     *
     * @param ev Touch event
     * @return True if the event was handled
     */
    public boolean onTouch(MotionEvent ev) {
        if (target == null) {
            return false;
        }

        int action = ev.getActionMasked();

        // Streaming happens before the switch, so an event already forwarded here is never
        // buffered as well.
        if (isDragging) {
            // Stream the input to the target in real time.
            target.onTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN arriving mid-drag was already streamed above, so it is not buffered
                // again.
                if (!isDragging) {
                    resetState();
                    // Capture the initial touch.
                    bufferEvent(ev);
                    downX = ev.getX();
                    downY = ev.getY();
                }
                isDragging = false;
                // Returning true on every action keeps the remaining events of the gesture coming
                // to this handler.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // Keep buffering until we know the intent.
                    bufferEvent(ev);

                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);

                    // The current MOVE was buffered just above, so the replay delivers it exactly
                    // once.
                    if (isHorizontalDrag(dx, dy)) {
                        isDragging = true;
                        // Hand the buffered gesture to the target.
                        replayPending();
                        return true;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
            // The UP of a claimed drag has already been streamed to the target above, so reset
            // only clears the state.
            case MotionEvent.ACTION_CANCEL:
                resetState();
                return true;
        }
        return true;
    }

    /**
     * Sets the target to receive forwarded touch events such as a {@link RecyclerView} or
     * any other {@link ViewGroup}. This method also checks if the target can scroll vertically.
     *
     * @param target The view to forward events to, or {@code null} to disable forwarding
     */
    public void setTarget(@Nullable ViewGroup target) {
        // Passing null makes both entry points return false.
        this.target = target;
        if(target instanceof RecyclerView){
            final RecyclerView recyclerView = (RecyclerView) target;
            // The value is read only here; a later change to the layout manager takes effect only
            // on the next setTarget call.
            childCanScroll = recyclerView.getLayoutManager().canScrollVertically();
        }else{
            childCanScroll = false;
        }
    }
}
