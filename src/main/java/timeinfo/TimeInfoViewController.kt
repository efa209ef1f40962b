/*
 * A drag starts only when the finger moves left past a fixed slop and more sideways than
 * vertically. From then on the list's touches go to onTouchEvent, which clamps the horizontal
 * offset and writes it into the director. A release or cancel animates the offset back to zero.
 * Attach and detach add and remove the listener, and detach also resets the offset.
 */
package timeinfo

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.timeinfo.TimeInfoAnimationDirector
import co.briroto.x.R

/**
 * Turns a sideways drag over a chat's message list into the shared time offset of
 * [TimeInfoAnimationDirector]: dragging left slides every row to reveal its time, letting go slides
 * the rows back.
 */
class TimeInfoViewController(private val timeInfoAnimationDirector: TimeInfoAnimationDirector) {

    private var list: RecyclerView? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    /**
     * Kept so that a new drag or a detach can cancel a settle that is still running, before it
     * writes progress over the finger's.
     */
    private var settleAnimator: ValueAnimator? = null

    private val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    // A drag counts once it runs more sideways than up or down, so scrolling still works.
                    if (!dragging && dx < -SLOP && Math.abs(dx) > Math.abs(e.y - downY)) {
                        dragging = true
                        settleAnimator?.cancel()
                    }
                }
            }
            // Returning true once dragging makes RecyclerView send the rest of the gesture to
            // onTouchEvent instead of to its children.
            return dragging
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // At density 3 the cap is 192 px: a finger 300 px left of downX gives -192,
                    // and any point right of downX gives 0.
                    val maxShift = rv.resources.displayMetrics.density * MAX_SHIFT_DP
                    timeInfoAnimationDirector.setProgress((e.x - downX).coerceIn(-maxShift, 0f))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    settleBack()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attach(view: View) {
        // Detaching first keeps a repeated attach from adding the listener twice.
        detach()
        list = view.findViewById<RecyclerView>(R.id.rvMessages)?.also { it.addOnItemTouchListener(touchListener) }
    }

    fun detach() {
        settleAnimator?.cancel()
        list?.removeOnItemTouchListener(touchListener)
        list = null
        timeInfoAnimationDirector.setProgress(0f)
    }

    private fun settleBack() {
        settleAnimator = ValueAnimator.ofFloat(timeInfoAnimationDirector.currentProgress(), 0f).apply {
            duration = SETTLE_MS
            addUpdateListener { timeInfoAnimationDirector.setProgress(it.animatedValue as Float) }
            start()
        }
    }

    private companion object {
        const val MAX_SHIFT_DP = 64f
        /**
         * In raw pixels and compared directly with e.x, unlike MAX_SHIFT_DP, which is scaled by
         * density.
         */
        const val SLOP = 16f
        const val SETTLE_MS = 200L
    }
}
