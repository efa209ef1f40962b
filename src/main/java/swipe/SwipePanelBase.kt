package swipe

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * The gesture state of a panel that the finger drags sideways (the banner's swipe-to-report
 * button): where the touch started, how far it moved, and which of tap, drag, swipe or release
 * the gesture ended as. Subclasses move the panel; the owner feeds it the touch events.
 */
abstract class SwipePanelBase(val panelView: View) {

    /** Raw x where the current touch went down. */
    protected var dragStartX = 0f

    /** Distance from [dragStartX] to the finger, positive to the left. */
    protected var dragOffset = 0f

    /** Panel x minus finger x at the touch start, so a dragged panel keeps its grip point. */
    protected var touchOffset = 0f

    /** Whether the current touch has scrolled. */
    protected var isMoving = false

    /** Whether the current touch ended in a swipe ([open]). */
    private var isSwiped = false

    val panelWidth: Int
        get() = panelView.width

    open fun onTouchStart(event: MotionEvent) {
        dragStartX = event.rawX
        dragOffset = 0f
        touchOffset = panelView.x - event.rawX
        isMoving = false
        isSwiped = false
    }

    open fun onTouchDown(event: MotionEvent): Boolean {
        onTouchStart(event)
        return false
    }

    fun onScroll(start: MotionEvent?, event: MotionEvent): Boolean {
        isMoving = true
        onPanelDrag(event)
        return true
    }

    /** A swipe; the release that follows it is not a drag end. */
    open fun open() {
        isSwiped = true
    }

    /**
     * Ends the gesture: a drag that was not a swipe settles the panel ([onAutoHide]); a touch that
     * did not move is a tap, on the panel itself ([onPanelTouch]) or beside it ([onPanelTap]).
     */
    open fun onTouchUp(event: MotionEvent): Boolean {
        when {
            isSwiped -> Unit
            isMoving -> onAutoHide()
            !(isOnPanel(event) && onPanelTouch(event)) -> onPanelTap()
        }
        isMoving = false
        isSwiped = false
        return false
    }

    private fun isOnPanel(event: MotionEvent): Boolean {
        val bounds = Rect()
        return panelView.isShown && panelView.getGlobalVisibleRect(bounds) &&
            bounds.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    abstract fun onPanelDrag(event: MotionEvent)

    abstract fun onAutoHide()

    abstract fun onPanelTap()

    abstract fun onPanelTouch(event: MotionEvent): Boolean

    abstract fun close()

    abstract fun onTouchCancel(): Boolean
}
